/*
 * SimpleArrayMap calls binarySearch at the start of every key lookup and scans runs of equal
 * hashes itself; the shared zero-length arrays let empty maps allocate nothing.
 */
package android.support.v4.util;

/**
 * Shared helpers of SimpleArrayMap: the empty arrays an empty map points at, and the search over
 * its hashes.
 */
final class ContainerHelpers {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Binary search over the first size entries of the sorted hashes. Returns the index of one
     * entry equal to hash, or ~(insertion point) when there is none.
     */
    static int binarySearch(int[] hashes, int size, int hash) {
        int low = 0;
        int high = size - 1;
        while(low <= high) {
            int mid = (low + high) >>> 1;
            if(hashes[mid] < hash) {
                low = mid + 1;
            } else if(hashes[mid] > hash) {
                high = mid - 1;
            } else {
                return mid;
            }
        }

        // For hashes {3, 7, 9} and hash 8, low ends at 2, giving ~2 = -3.
        return ~low;
    }
}
