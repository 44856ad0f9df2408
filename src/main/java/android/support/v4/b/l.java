package android.support.v4.b;

import java.util.Map;

/**
 * Map backed by two parallel arrays: f[i] holds the hash of entry i, g[2*i] its key and g[2*i+1]
 * its value, and h counts the entries. Entries with equal hashes sit next to each other, and the
 * lookups below depend on that.
 */
public class l {
    /**
     * b and d are shared pools of spare arrays for capacities 4 and 8. In a pooled g, slot 0 links
     * to the next pooled array and slot 1 holds its hash array. c_2 and e count the arrays in each
     * pool.
     */
    static Object[] b;
    static int c_2;
    static Object[] d;
    static int e;
    public int[] f;
    public Object[] g;
    public int h;

    public l() {
        f = c.a;
        g = c.c;
        h = 0;
    }

    public l(int i) {
        if(i == 0) {
            f = c.a;
            g = c.c;
        } else {
            e(i);
        }
        h = 0;
    }

    /**
     * Finds the null key, which is stored under hash 0. After the first hit it scans forward and
     * then backward across the run of hash-0 entries. If no null key is found it returns ~end, so
     * an insert lands right after the run and keeps it contiguous.
     */
    private int a() {
        int h = this.h;
        int i;
        if(h == 0) {
            i = -1;
        } else {
            i = c.a(f, h, 0);
            if(i >= 0 && g[i << 1] != null) {
                int end;
                for(end = i + 1; end < h && f[end] == 0; ++end) {
                    if(g[end << 1] == null) {
                        return end;
                    }
                }

                i--;

                for(; i >= 0 && f[i] == 0; --i) {
                    if(g[i << 1] == null) {
                        return i;
                    }
                }

                return ~end;
            }
        }

        return i;
    }

    /**
     * Same scan as for the null key, but matches key o under hash i with equals. A negative result
     * is ~(insert position).
     */
    private int a(Object o, int i) {
        int h = this.h;
        int index;
        if(h == 0) {
            index = -1;
        } else {
            index = c.a(f, h, i);
            if(index >= 0 && !o.equals(g[index << 1])) {
                int end;
                for(end = index + 1; end < h && f[end] == i; ++end) {
                    if(o.equals(g[end << 1])) {
                        return end;
                    }
                }

                index--;

                for(; index >= 0 && f[index] == i; --index) {
                    if(o.equals(g[index << 1])) {
                        return index;
                    }
                }

                return ~end;
            }
        }

        return index;
    }

    /**
     * Pools an array pair only if its capacity is exactly 4 or 8, and keeps at most 10 pairs per
     * size. i is the number of entries that were in use. Slots 2 to 2*i-1 are nulled so stale keys
     * and values are not kept alive; for example, i = 3 clears g[2] to g[5].
     */
    private static void a(int[] hashes, Object[] d, int i) {
        if(hashes.length == 8) {
            // Both pools are guarded by the same lock.
            synchronized(a.class) {
                if(e < 10) {
                    d[0] = l.d;
                    d[1] = hashes;

                    for(int j = (i << 1) - 1; j >= 2; --j) {
                        d[j] = null;
                    }

                    l.d = d;
                    ++e;
                }
            }
        } else if(hashes.length == 4) {
            synchronized(a.class) {
                if(c_2 < 10) {
                    d[0] = b;
                    d[1] = hashes;

                    for(int j = (i << 1) - 1; j >= 2; --j) {
                        d[j] = null;
                    }

                    b = d;
                    ++c_2;
                }
            }
        }

    }

    /**
     * Allocates capacity i, reusing a pooled pair when i is 4 or 8. Otherwise it creates fresh
     * arrays, with g twice as long as f.
     */
    private void e(int i) {
        if(i == 8) {
            synchronized(a.class) {
                if(l.d != null) {
                    Object[] d = l.d;
                    g = d;
                    l.d = (Object[])(Object[])d[0];
                    f = (int[])(int[])d[1];
                    // The link and hash slots are cleared so the reused g starts with nulls.
                    d[1] = null;
                    d[0] = null;
                    --e;
                    return;
                }
            }
        } else if(i == 4) {
            synchronized(a.class) {
                if(l.b != null) {
                    Object[] b = l.b;
                    g = b;
                    l.b = (Object[])(Object[])b[0];
                    f = (int[])(int[])b[1];
                    b[1] = null;
                    b[0] = null;
                    --c_2;
                    return;
                }
            }
        }

        f = new int[i];
        g = new Object[i << 1];
    }

    public final int a(Object o) {
        return o == null ? this.a() : this.a(o, o.hashCode());
    }

    /**
     * Replaces the value of entry i and returns the previous one.
     */
    public final Object a(int i, Object o) {
        int index = (i << 1) + 1;
        Object old = g[index];
        g[index] = o;
        return old;
    }

    /**
     * Only ever grows the capacity. The old contents must be copied before the old arrays go back
     * to the pool, because pooling nulls their slots.
     */
    public final void a(int i) {
        if(f.length < i) {
            int[] f = this.f;
            Object[] g = this.g;
            this.e(i);
            if(h > 0) {
                System.arraycopy(f, 0, this.f, 0, h);
                System.arraycopy(g, 0, this.g, 0, h << 1);
            }

            a(f, g, h);
        }

    }

    /**
     * Linear scan of the value slots (odd indices). Returns the entry index, or -1 if not found.
     */
    final int b(Object o) {
        int i = 1;
        int end = h * 2;
        Object[] g = this.g;
        if(o == null) {
            for(; i < end; i += 2) {
                if(g[i] == null) {
                    return i >> 1;
                }
            }
        } else {
            for(; i < end; i += 2) {
                if(o.equals(g[i])) {
                    return i >> 1;
                }
            }
        }

        return -1;
    }

    public final Object b(int i) {
        return g[i << 1];
    }

    public final Object c(int i) {
        return g[(i << 1) + 1];
    }

    /**
     * The arrays are handed to the pool before being swapped for the shared empty ones.
     */
    public void clear() {
        if(h != 0) {
            a(f, g, h);
            f = c.a;
            g = c.c;
            h = 0;
        }

    }

    public boolean containsKey(Object o) {
        return this.a(o) >= 0;
    }

    public boolean containsValue(Object o) {
        return this.b(o) >= 0;
    }

    /**
     * Removes entry i and returns its value. The arrays shrink when capacity is above 8 and fewer
     * than a third are in use. newSize is based on the count before removal: capacity 30 with h =
     * 9 gives 9 + 4 = 13, and h of 8 or less gives 8.
     */
    public final Object d(int i) {
        int minSize = 8;
        Object o = this.g[(i << 1) + 1];
        // Removing the last entry drops back to the shared empty arrays.
        if(h <= 1) {
            a(this.f, this.g, h);
            this.f = c.a;
            this.g = c.c;
            h = 0;
        } else if(this.f.length > 8 && h < this.f.length / 3) {
            int newSize;
            if(h > 8) {
                newSize = h + (h >> 1);
            } else {
                newSize = minSize;
            }

            int[] f = this.f;
            Object[] g = this.g;
            this.e(newSize);
            --h;
            if(i > 0) {
                System.arraycopy(f, 0, this.f, 0, i);
                System.arraycopy(g, 0, this.g, 0, i << 1);
            }

            if(i < h) {
                System.arraycopy(f, i + 1, this.f, i, h - i);
                System.arraycopy(g, i + 1 << 1, this.g, i << 1, h - i << 1);
            }
        } else {
            --h;
            if(i < h) {
                System.arraycopy(this.f, i + 1, this.f, i, h - i);
                System.arraycopy(this.g, i + 1 << 1, this.g, i << 1, h - i << 1);
            }

            // The vacated tail slot is cleared so the removed key and value are no longer
            // referenced.
            this.g[h << 1] = null;
            this.g[(h << 1) + 1] = null;
        }

        return o;
    }

    /**
     * Equal to any Map with the same size and entries. A null value needs containsKey to tell it
     * apart from an absent key. Exceptions thrown by the other map count as not equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if(this != o) {
            if(o instanceof Map) {
                Map map = (Map)o;
                if(this.size() != map.size()) {
                    result = false;
                } else {
                    int i = 0;

                    while(i < h) {
                        try {
                            Object key = this.b(i);
                            Object value = this.c(i);
                            Object other = map.get(key);
                            if(value == null) {
                                if(other != null || !map.containsKey(key)) {
                                    return false;
                                }
                            } else if(!value.equals(other)) {
                                result = false;
                                break;
                            }

                            ++i;
                        } catch (NullPointerException | ClassCastException ex) {
                            return false;
                        }
                    }
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    public Object get(Object o) {
        int index = this.a(o);
        return index >= 0 ? g[(index << 1) + 1]:null;
    }

    /**
     * Sums keyHash ^ valueHash over all entries, with 0 used for null, which is the hash that Map
     * equality requires.
     */
    @Override
    public int hashCode() {
        int[] f = this.f;
        Object[] g = this.g;
        int h = this.h;
        int i = 1;
        int result = 0;

        for(int n = 0; n < h; i += 2) {
            Object o = g[i];
            int hash = f[n];
            int valueHash;
            if(o == null) {
                valueHash = 0;
            } else {
                valueHash = o.hashCode();
            }

            result += valueHash ^ hash;
            ++n;
        }

        return result;
    }

    public boolean isEmpty() {
        return h <= 0;
    }

    public Object put(Object o, Object o1) {
        int hash;
        int index;
        if(o == null) {
            index = this.a();
            hash = 0;
        } else {
            hash = o.hashCode();
            index = this.a(o, hash);
        }

        Object old;
        if(index >= 0) {
            int valueIndex = (index << 1) + 1;
            old = this.g[valueIndex];
            this.g[valueIndex] = o1;
        } else {
            int insertIndex = ~index;
            // Growth steps: below 4 entries the capacity becomes 4, below 8 it becomes 8,
            // otherwise it is 1.5 times the count. For example, h = 12 gives 18.
            if(h >= this.f.length) {
                int newSize = 8;
                if(h < 8) {
                    if(h < 4) {
                        newSize = 4;
                    }
                } else {
                    newSize = h + (h >> 1);
                }

                int[] f = this.f;
                Object[] g = this.g;
                this.e(newSize);
                if(this.f.length > 0) {
                    System.arraycopy(f, 0, this.f, 0, f.length);
                    System.arraycopy(g, 0, this.g, 0, g.length);
                }

                a(f, g, h);
            }

            // Shifts the tail up by one slot to open a gap at insertIndex.
            if(insertIndex < h) {
                System.arraycopy(this.f, insertIndex, this.f, insertIndex + 1, h - insertIndex);
                System.arraycopy(this.g, insertIndex << 1, this.g, insertIndex + 1 << 1, h - insertIndex << 1);
            }

            this.f[insertIndex] = hash;
            this.g[insertIndex << 1] = o;
            this.g[(insertIndex << 1) + 1] = o1;
            ++h;
            old = null;
        }

        return old;
    }

    public Object remove(Object o) {
        int i = this.a(o);
        return i >= 0 ? this.d(i):null;
    }

    public int size() {
        return this.h;
    }

    @Override
    public String toString() {
        String s;
        if(this.isEmpty()) {
            s = "{}";
        } else {
            // Initial capacity is a rough estimate of 28 characters per entry.
            StringBuilder builder = new StringBuilder(this.h * 28);
            builder.append('{');

            for(int i = 0; i < this.h; ++i) {
                if(i > 0) {
                    builder.append(", ");
                }

                Object key = this.b(i);
                // The map itself is printed as "(this Map)" so printing does not recurse forever.
                if(key != this) {
                    builder.append(key);
                } else {
                    builder.append("(this Map)");
                }

                builder.append('=');
                Object value = this.c(i);
                if(value != this) {
                    builder.append(value);
                } else {
                    builder.append("(this Map)");
                }
            }

            builder.append('}');
            s = builder.toString();
        }

        return s;
    }
}
