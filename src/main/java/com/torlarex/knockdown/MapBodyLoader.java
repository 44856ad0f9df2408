/*
 * Builds Box2D bodies from the rectangle objects on named layers of a Tiled map. Each body gets
 * one box fixture of density 1, and most loaders also wrap the body in a game object. Every loader
 * goes through createShapeData, which divides by the shared static pixelsPerMeter. That field
 * starts at 0, so setPixelsPerMeter must get a nonzero value before any loader runs, or every
 * coordinate becomes infinite or NaN. Building, bottle and monster bodies are dynamic; both ground
 * layers give static bodies.
 */
package com.torlarex.knockdown;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取TMX中的物体对象
 */
public final class MapBodyLoader {
    //计算 box2d 时的放大比例
    private static float pixelsPerMeter = 0.0f;

    /**
     * Converts a map rectangle in map pixels into a box shape in Box2D meters. The returned params
     * carry the rect width and height in pixels, and the box center in meters. Example with
     * pixelsPerMeter 32 and a rect at (64, 32) sized 32x16: center (2.5, 1.25), half extents 0.5
     * and 0.25.
     */
    private static ShapeParams createShapeData(RectangleMapObject rm) {
        Rectangle rect = rm.getRectangle();
        PolygonShape polyShape = new PolygonShape();

        // The body is created at the BodyDef default position, the origin, so this offset is what
        // places the fixture at the object's spot on the map.
        Vector2 center = new Vector2(
                (rect.x + rect.width * 0.5f) / pixelsPerMeter,
                (rect.y + rect.height * 0.5f) / pixelsPerMeter);
        // setAsBox takes half extents, so halving width and height here yields a box exactly the
        // rect's size, centered on the offset with no rotation.
        polyShape.setAsBox(rect.width * 0.5f / pixelsPerMeter,
                rect.height * 0.5f / pixelsPerMeter,
                center, 0.0f);
        ShapeParams result = new ShapeParams();
        result.shape = polyShape;
        result.width = rect.width;
        result.height = rect.height;
        result.centerX = center.x;
        result.centerY = center.y;
        return result;
    }

    /**
     * 创建障碍物集合
     *
     * @param map    Tile Map 地图
     * @param world  Box2D 世界
     */
    public static List loadBuildings(TiledMap map, World world, TextureRegion tr) {
        List result = new ArrayList();
        // The layer must exist by this exact name, because its objects are read straight away with
        // no null check.
        MapLayer layer = map.getLayers().get("layer_buildings");
        MapObjects objects = layer.getObjects();
        for (MapObject mapObject : objects) {
            // Every object on this layer is cast, so a non-rectangle object here throws
            // ClassCastException.
            RectangleMapObject rectObject = (RectangleMapObject) mapObject;
            ShapeParams sd = createShapeData(rectObject);

            BodyDef bodyDef = new BodyDef();
            // Dynamic, so buildings fall and can be knocked over by the simulation.
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            Body body = world.createBody(bodyDef);
            // With density 1 the mass equals the area in square meters. For example, a 32x16 pixel
            // rect at 32 pixels per meter is 1 by 0.5 m, giving mass 0.5.
            body.createFixture(sd.shape, 1.0f);

            // createFixture copies the shape into the fixture, so the native shape can be freed
            // now. Without this, every object would leak one shape.
            sd.shape.dispose();
            // The sprite gets its size in pixels and its center in meters, plus the scale, to map
            // the body back to screen space.
            result.add(new PhysicsSprite(tr, body, sd.width, sd.height, sd.centerX, sd.centerY, pixelsPerMeter));
        }

        return result;
    }

    //创建保龄球瓶子集合
    public static List loadBottles(TiledMap map, World world, TextureRegion tr) {
        List result = new ArrayList();
        MapLayer layer = map.getLayers().get("layer_bottle");
        MapObjects objects = layer.getObjects();
        for (MapObject mapObject : objects) {
            RectangleMapObject rectObject = (RectangleMapObject) mapObject;
            ShapeParams sd = createShapeData(rectObject);

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            Body body = world.createBody(bodyDef);
            body.createFixture(sd.shape, 1.0f);

            sd.shape.dispose();
            // Unlike the buildings, a Ball gets only the pixel size and the scale, not the center.
            result.add(new Ball(tr, body, sd.width, sd.height, pixelsPerMeter));
        }

        return result;
    }

    //创建怪物集合
    public static List loadMonsters(TiledMap map, World world) {
        List result = new ArrayList();
        MapLayer layer = map.getLayers().get("layer_monster");
        MapObjects objects = layer.getObjects();
        for (MapObject mapObject : objects) {
            RectangleMapObject rectObject = (RectangleMapObject) mapObject;
            ShapeParams sd = createShapeData(rectObject);

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            Body body = world.createBody(bodyDef);
            body.createFixture(sd.shape, 1.0f);

            sd.shape.dispose();
            // Monsters carry no texture; the Block gets only the body, its pixel size and the
            // scale.
            result.add(new Block(body, sd.width, sd.height, pixelsPerMeter));
        }

        return result;
    }

    /**
     * 创建 TMX map 对象中与 physics body 相对应的 physics sprite 对象集
     *
     * @param map    Tile Map 地图
     * @param world  Box2D 世界
     * @param region 地面物理精灵对象的纹理
     * @return 地面物理精灵所在的 List
     */
    public static List loadGroundVisible(TiledMap map, World world, TextureRegion region) {
        List result = new ArrayList();
        MapLayer layer = map.getLayers().get("layer_gnd_visible");
        MapObjects objects = layer.getObjects();
        for (MapObject mapObject : objects) {
            RectangleMapObject rectObject = (RectangleMapObject) mapObject;
            ShapeParams sd = createShapeData(rectObject);

            BodyDef bodyDef = new BodyDef();
            // Static, so this ground is never moved by collisions or gravity.
            bodyDef.type = BodyDef.BodyType.StaticBody;
            Body body = world.createBody(bodyDef);
            body.createFixture(sd.shape, 1.0f);

            sd.shape.dispose();
            PhysicsSprite sprite = new PhysicsSprite(region, body, sd.width, sd.height, sd.centerX, sd.centerY, pixelsPerMeter);
            result.add(sprite);
        }

        return result;
    }

    //加载静态地面刚体
    public static void loadGround(TiledMap map, World world) {
        // This loader returns nothing, so these ground bodies are reachable only through the
        // world.
        MapLayer layer = map.getLayers().get("layer_gnd");
        MapObjects objects = layer.getObjects();
        for (MapObject mapObject : objects) {
            RectangleMapObject rectObject = (RectangleMapObject) mapObject;
            ShapeParams sd = createShapeData(rectObject);

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.StaticBody;
            Body body = world.createBody(bodyDef);
            body.createFixture(sd.shape, 1.0f);
            sd.shape.dispose();
        }
    }

    /**
     * The value is static, so it applies to every later load from any map until changed again.
     */
    public static void setPixelsPerMeter(float pixelsPerMeter) {
        MapBodyLoader.pixelsPerMeter = pixelsPerMeter;
    }
}
