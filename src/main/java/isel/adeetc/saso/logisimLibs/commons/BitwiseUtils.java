/*
 * Converts an int to and from a boolean array holding bit i at index i, and reverses boolean
 * arrays.
 */
package isel.adeetc.saso.logisimLibs.commons;

public class BitwiseUtils {

    public static boolean[] fromIntToBooleanArray(int value){
        boolean[] result = new boolean[Integer.SIZE];
        if(value == 0)
            return result;
        // Example: 5 gives true, false, true at indices 0 to 2; a negative value also sets index
        // 31.
        for(int i=0; i < Integer.SIZE; i++)
            // arithmetic right shift...
            result[i] = ((value >> i) & 1) == 1;
        return result;
    }

    public static int fromBooleanArrayToInt(boolean[] value){
        int result = 0;
        // Arrays longer than 32 give 0; shorter ones fill only the low bits, e.g. {true, false,
        // true} gives 5.
        if(value.length > Integer.SIZE)
            return result;
        for(int i=0; i < Integer.SIZE && i < value.length; i++)
            if(value[i])
                result |= 1 << i;
        return result;
    }

    public static boolean[] reverseBooleanArray(boolean[] original){
        if(original == null)
            return null;
        boolean[] result = new boolean[original.length];
        for(int inc=0, dec=original.length - 1; inc < original.length; inc++, dec--)
            result[inc] = original[dec];
        return result;
    }

}
