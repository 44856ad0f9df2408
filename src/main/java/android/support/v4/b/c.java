package android.support.v4.b;

/**
 * Shared helpers of l: the empty arrays an empty map points at, and the search over its hashes.
 */
final class c {
    static final int[] a = new int[0];
    static final Object[] c = new Object[0];

    /**
     * Binary search over the first size entries of the sorted hashes. Returns the index of one
     * entry equal to hash, or ~(insertion point) when there is none.
     */
    static int a(int[] hashes, int size, int hash) {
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

        return ~low;
    }
}
