/*
 * Keeps entries sorted by key hash, so a lookup is one binary search plus a short scan of the
 * entries sharing that hash, and an insert shifts the tail up to keep that order. put and removeAt
 * keep mHashes and mArray in step, changing capacity through allocArrays, which replaces both
 * fields, and freeArrays, which returns old arrays of capacity 4 or 8 to static pools shared by
 * every instance under the class lock. Callers of allocArrays must therefore hold the old arrays
 * in locals, copy from them, and only then free them. keyAt, valueAt, setValueAt and removeAt
 * expect 0 <= index < mSize and do not check it.
 */
package android.support.v4.util;

import java.util.Map;

/**
 * Map backed by two parallel arrays: mHashes[i] holds the hash of entry i, mArray[2*i] its key
 * and mArray[2*i+1] its value, and mSize counts the entries. Entries with equal hashes sit next
 * to each other, and the lookups below depend on that.
 */
public class SimpleArrayMap {
    /**
     * mBaseCache and mTwiceBaseCache are shared pools of spare arrays for capacities 4 and 8. In a
     * pooled mArray, slot 0 links to the next pooled array and slot 1 holds its hash array.
     * mBaseCacheSize and mTwiceBaseCacheSize count the arrays in each pool.
     */
    static Object[] mBaseCache;
    static int mBaseCacheSize;
    static Object[] mTwiceBaseCache;
    static int mTwiceBaseCacheSize;
    /**
     * Writing these fields directly can break the sorted order that every lookup's binary search
     * depends on.
     */
    public int[] mHashes;
    public Object[] mArray;
    public int mSize;

    /**
     * Capacity 0, so the first put allocates capacity 4, from the pool when one is there.
     */
    public SimpleArrayMap() {
        mHashes = ContainerHelpers.EMPTY_INTS;
        mArray = ContainerHelpers.EMPTY_OBJECTS;
        mSize = 0;
    }

    public SimpleArrayMap(int capacity) {
        // A positive capacity of 4 or 8 may reuse a pooled pair; any other positive value gets
        // fresh arrays of exactly that size.
        if(capacity == 0) {
            mHashes = ContainerHelpers.EMPTY_INTS;
            mArray = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            allocArrays(capacity);
        }
        mSize = 0;
    }

    /**
     * Finds the null key, which is stored under hash 0. After the first hit it scans forward and
     * then backward across the run of hash-0 entries. If no null key is found it returns ~end, so
     * an insert lands right after the run and keeps it contiguous.
     */
    private int indexOfNull() {
        int size = this.mSize;
        int i;
        // -1 is ~0, so a first insert goes to index 0.
        if(size == 0) {
            i = -1;
        } else {
            i = ContainerHelpers.binarySearch(mHashes, size, 0);
            // A miss from binarySearch is already ~(insert point) and is returned unchanged; a hit
            // on a null key returns at once.
            if(i >= 0 && mArray[i << 1] != null) {
                int end;
                for(end = i + 1; end < size && mHashes[end] == 0; ++end) {
                    if(mArray[end << 1] == null) {
                        return end;
                    }
                }

                // The backward scan starts left of the first hit, which was already checked.
                i--;

                for(; i >= 0 && mHashes[i] == 0; --i) {
                    if(mArray[i << 1] == null) {
                        return i;
                    }
                }

                // For hashes {0, 0, 5} with non-null keys in both zero slots, end is 2 and the
                // result is ~2, placing the null key after the run.
                return ~end;
            }
        }

        return i;
    }

    /**
     * Same scan as for the null key, but matches key under hash with equals. A negative result is
     * ~(insert position).
     */
    private int indexOf(Object key, int hash) {
        int size = this.mSize;
        int index;
        if(size == 0) {
            index = -1;
        } else {
            index = ContainerHelpers.binarySearch(mHashes, size, hash);
            // key is never null here, because indexOfKey and put send null to indexOfNull;
            // key.equals would throw on it.
            if(index >= 0 && !key.equals(mArray[index << 1])) {
                int end;
                for(end = index + 1; end < size && mHashes[end] == hash; ++end) {
                    if(key.equals(mArray[end << 1])) {
                        return end;
                    }
                }

                index--;

                for(; index >= 0 && mHashes[index] == hash; --index) {
                    if(key.equals(mArray[index << 1])) {
                        return index;
                    }
                }

                // end is one past the run's last entry, as in indexOfNull.
                return ~end;
            }
        }

        return index;
    }

    /**
     * Pools an array pair only if its capacity is exactly 4 or 8, and keeps at most 10 pairs per
     * size. size is the number of entries that were in use. Slots 2 to 2*size-1 are nulled so stale
     * keys and values are not kept alive; for example, size = 3 clears array[2] to array[5].
     */
    private static void freeArrays(int[] hashes, Object[] array, int size) {
        // Any length other than 8 or 4 is not pooled and is left to the garbage collector.
        if(hashes.length == 8) {
            // Both pools are guarded by the same lock.
            synchronized(SimpleArrayMap.class) {
                // With 10 already pooled, the pair is dropped uncleared.
                if(mTwiceBaseCacheSize < 10) {
                    array[0] = mTwiceBaseCache;
                    array[1] = hashes;

                    // Slots 0 and 1 now hold the link and the hash array, so clearing stops at 2;
                    // the hash array keeps its old values, which are overwritten before any later
                    // read.
                    for(int j = (size << 1) - 1; j >= 2; --j) {
                        array[j] = null;
                    }

                    // The freed pair becomes the head, so the pool works as a stack and the last
                    // freed pair is reused first.
                    mTwiceBaseCache = array;
                    ++mTwiceBaseCacheSize;
                }
            }
        } else if(hashes.length == 4) {
            synchronized(SimpleArrayMap.class) {
                if(mBaseCacheSize < 10) {
                    array[0] = mBaseCache;
                    array[1] = hashes;

                    for(int j = (size << 1) - 1; j >= 2; --j) {
                        array[j] = null;
                    }

                    mBaseCache = array;
                    ++mBaseCacheSize;
                }
            }
        }

    }

    /**
     * Allocates capacity size, reusing a pooled pair when size is 4 or 8. Otherwise it creates
     * fresh arrays, with mArray twice as long as mHashes.
     */
    private void allocArrays(int size) {
        if(size == 8) {
            synchronized(SimpleArrayMap.class) {
                if(mTwiceBaseCache != null) {
                    Object[] array = mTwiceBaseCache;
                    mArray = array;
                    // Pops the head: slot 0 links to the next pooled array and slot 1 holds the
                    // matching hash array.
                    mTwiceBaseCache = (Object[])array[0];
                    mHashes = (int[])array[1];
                    // The link and hash slots are cleared so the reused mArray starts with nulls.
                    array[1] = null;
                    array[0] = null;
                    --mTwiceBaseCacheSize;
                    return;
                }
            }
        } else if(size == 4) {
            synchronized(SimpleArrayMap.class) {
                if(mBaseCache != null) {
                    Object[] array = mBaseCache;
                    mArray = array;
                    mBaseCache = (Object[])array[0];
                    mHashes = (int[])array[1];
                    array[1] = null;
                    array[0] = null;
                    --mBaseCacheSize;
                    return;
                }
            }
        }

        // Reached for any other size and when the pool is empty; the map no longer references its
        // old arrays, so the caller must have kept them.
        mHashes = new int[size];
        mArray = new Object[size << 1];
    }

    public final int indexOfKey(Object key) {
        // The null key cannot call hashCode, so it has its own search.
        return key == null ? this.indexOfNull() : this.indexOf(key, key.hashCode());
    }

    /**
     * Replaces the value of entry index and returns the previous one.
     */
    public final Object setValueAt(int index, Object value) {
        // The value slot is 2*index+1, so index 2 writes slot 5.
        int slot = (index << 1) + 1;
        Object old = mArray[slot];
        mArray[slot] = value;
        return old;
    }

    /**
     * Only ever grows the capacity. The old contents must be copied before the old arrays go back
     * to the pool, because pooling nulls their slots.
     */
    public final void ensureCapacity(int minimumCapacity) {
        // Never shrinks; a minimumCapacity of 4 or 8 may take a pooled pair, and other values
        // allocate exactly that many.
        if(mHashes.length < minimumCapacity) {
            int[] hashes = this.mHashes;
            Object[] array = this.mArray;
            this.allocArrays(minimumCapacity);
            if(mSize > 0) {
                System.arraycopy(hashes, 0, this.mHashes, 0, mSize);
                System.arraycopy(array, 0, this.mArray, 0, mSize << 1);
            }

            // Runs even when mSize is 0; only lengths 4 and 8 are pooled, and the shared empty
            // arrays are never touched.
            freeArrays(hashes, array, mSize);
        }

    }

    /**
     * Linear scan of the value slots (odd indices). Returns the entry index, or -1 if not found.
     */
    final int indexOfValue(Object value) {
        int i = 1;
        // end = 2*mSize, one past the last value slot in use.
        int end = mSize * 2;
        Object[] array = this.mArray;
        // null is matched with == and any other value with value.equals, so the argument's equals
        // decides a match.
        if(value == null) {
            for(; i < end; i += 2) {
                if(array[i] == null) {
                    // i >> 1 maps a value slot back to its entry: slot 5 gives entry 2.
                    return i >> 1;
                }
            }
        } else {
            for(; i < end; i += 2) {
                if(value.equals(array[i])) {
                    return i >> 1;
                }
            }
        }

        return -1;
    }

    public final Object keyAt(int index) {
        return mArray[index << 1];
    }

    public final Object valueAt(int index) {
        return mArray[(index << 1) + 1];
    }

    /**
     * The arrays are handed to the pool before being swapped for the shared empty ones.
     */
    public void clear() {
        // An empty map keeps its arrays, so new SimpleArrayMap(8) followed by clear still has
        // capacity 8.
        if(mSize != 0) {
            freeArrays(mHashes, mArray, mSize);
            mHashes = ContainerHelpers.EMPTY_INTS;
            mArray = ContainerHelpers.EMPTY_OBJECTS;
            mSize = 0;
        }

    }

    public boolean containsKey(Object key) {
        return this.indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return this.indexOfValue(value) >= 0;
    }

    /**
     * Removes entry index and returns its value. The arrays shrink when capacity is above 8 and
     * fewer than a third are in use. newSize is based on the count before removal: capacity 30
     * with mSize = 9 gives 9 + 4 = 13, and mSize of 8 or less gives 8.
     */
    public final Object removeAt(int index) {
        int minSize = 8;
        // Read before any array is pooled, since pooling clears value slots.
        Object old = this.mArray[(index << 1) + 1];
        // Removing the last entry drops back to the shared empty arrays.
        if(mSize <= 1) {
            freeArrays(this.mHashes, this.mArray, mSize);
            this.mHashes = ContainerHelpers.EMPTY_INTS;
            this.mArray = ContainerHelpers.EMPTY_OBJECTS;
            mSize = 0;
        } else if(this.mHashes.length > 8 && mSize < this.mHashes.length / 3) {
            int newSize;
            if(mSize > 8) {
                newSize = mSize + (mSize >> 1);
            } else {
                newSize = minSize;
            }

            int[] hashes = this.mHashes;
            Object[] array = this.mArray;
            // The old arrays are longer than 8, so they are copied from and then dropped rather
            // than pooled.
            this.allocArrays(newSize);
            // mSize drops first, so mSize - index is the number of entries after the removed one;
            // for mSize 10 and index 3 that is 6.
            --mSize;
            // Entries before index keep their place and those after move down one, skipping the
            // removed entry.
            if(index > 0) {
                System.arraycopy(hashes, 0, this.mHashes, 0, index);
                System.arraycopy(array, 0, this.mArray, 0, index << 1);
            }

            if(index < mSize) {
                System.arraycopy(hashes, index + 1, this.mHashes, index, mSize - index);
                System.arraycopy(array, index + 1 << 1, this.mArray, index << 1, mSize - index << 1);
            }
        } else {
            // Capacity stays the same, so the tail shifts down in place.
            --mSize;
            if(index < mSize) {
                System.arraycopy(this.mHashes, index + 1, this.mHashes, index, mSize - index);
                System.arraycopy(this.mArray, index + 1 << 1, this.mArray, index << 1, mSize - index << 1);
            }

            // The vacated tail slot is cleared so the removed key and value are no longer
            // referenced.
            this.mArray[mSize << 1] = null;
            this.mArray[(mSize << 1) + 1] = null;
        }

        return old;
    }

    /**
     * Equal to any Map with the same size and entries. A null value needs containsKey to tell it
     * apart from an absent key. Exceptions thrown by the other map count as not equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        // The same object is always equal; a non-Map is never equal.
        if(this != o) {
            if(o instanceof Map) {
                Map map = (Map)o;
                // Maps of different sizes cannot hold the same entries.
                if(this.size() != map.size()) {
                    result = false;
                } else {
                    int i = 0;

                    while(i < mSize) {
                        try {
                            Object key = this.keyAt(i);
                            Object value = this.valueAt(i);
                            Object other = map.get(key);
                            if(value == null) {
                                if(other != null || !map.containsKey(key)) {
                                    return false;
                                }
                            } else if(!value.equals(other)) {
                                // A non-null value that differs ends the loop with false.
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

    public Object get(Object key) {
        int index = this.indexOfKey(key);
        // A missing key and a key mapped to null both give null; containsKey tells them apart.
        return index >= 0 ? mArray[(index << 1) + 1]:null;
    }

    /**
     * Sums keyHash ^ valueHash over all entries, with 0 used for null, which is the hash that Map
     * equality requires.
     */
    @Override
    public int hashCode() {
        int[] hashes = this.mHashes;
        Object[] array = this.mArray;
        int size = this.mSize;
        int i = 1;
        int result = 0;

        // i walks the value slots 1, 3, 5 while n walks the hashes; the key hash comes from
        // mHashes, so the null key adds 0. For a=1 the term is 97 ^ 1 = 96.
        for(int n = 0; n < size; i += 2) {
            Object o = array[i];
            int hash = hashes[n];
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
        return mSize <= 0;
    }

    public Object put(Object key, Object value) {
        int hash;
        int index;
        // null uses hash 0, so it shares a run with keys whose hashCode is 0.
        if(key == null) {
            index = this.indexOfNull();
            hash = 0;
        } else {
            hash = key.hashCode();
            index = this.indexOf(key, hash);
        }

        Object old;
        // An existing key keeps its place; only the value changes, and size and order stay the
        // same.
        if(index >= 0) {
            int valueIndex = (index << 1) + 1;
            old = this.mArray[valueIndex];
            this.mArray[valueIndex] = value;
        } else {
            int insertIndex = ~index;
            // Growth steps: below 4 entries the capacity becomes 4, below 8 it becomes 8,
            // otherwise it is 1.5 times the count. For example, mSize = 12 gives 18.
            if(mSize >= this.mHashes.length) {
                int newSize = 8;
                if(mSize < 8) {
                    if(mSize < 4) {
                        newSize = 4;
                    }
                } else {
                    newSize = mSize + (mSize >> 1);
                }

                int[] hashes = this.mHashes;
                Object[] array = this.mArray;
                // The old arrays are kept in locals because allocArrays overwrites both fields.
                this.allocArrays(newSize);
                // The old arrays are full, since growth only happens once mSize reaches their
                // length, so copying all of them copies every entry.
                if(this.mHashes.length > 0) {
                    System.arraycopy(hashes, 0, this.mHashes, 0, hashes.length);
                    System.arraycopy(array, 0, this.mArray, 0, array.length);
                }

                // Freed after the copy, because pooling a capacity 4 or 8 pair clears its slots.
                freeArrays(hashes, array, mSize);
            }

            // Shifts the tail up by one slot to open a gap at insertIndex.
            if(insertIndex < mSize) {
                System.arraycopy(this.mHashes, insertIndex, this.mHashes, insertIndex + 1, mSize - insertIndex);
                System.arraycopy(this.mArray, insertIndex << 1, this.mArray, insertIndex + 1 << 1, mSize - insertIndex << 1);
            }

            // hash lands where binarySearch placed it: hashes {3, 9} and hash 7 give ~1, so
            // insertIndex is 1 and the hashes become {3, 7, 9}.
            this.mHashes[insertIndex] = hash;
            this.mArray[insertIndex << 1] = key;
            this.mArray[(insertIndex << 1) + 1] = value;
            ++mSize;
            // A new key returns null, the same as replacing a null value.
            old = null;
        }

        return old;
    }

    public Object remove(Object key) {
        int index = this.indexOfKey(key);
        // Returns null for a missing key and also for a removed null value.
        return index >= 0 ? this.removeAt(index):null;
    }

    public int size() {
        return this.mSize;
    }

    @Override
    public String toString() {
        String s;
        if(this.isEmpty()) {
            s = "{}";
        } else {
            // Initial capacity is a rough estimate of 28 characters per entry.
            StringBuilder builder = new StringBuilder(this.mSize * 28);
            builder.append('{');

            for(int i = 0; i < this.mSize; ++i) {
                if(i > 0) {
                    builder.append(", ");
                }

                Object key = this.keyAt(i);
                // The map itself is printed as "(this Map)" so printing does not recurse forever.
                if(key != this) {
                    builder.append(key);
                } else {
                    builder.append("(this Map)");
                }

                builder.append('=');
                Object value = this.valueAt(i);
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
