package jp.melvoza.girlspic.plus.util;

/**
 * for math util
 */
public class MathUtil {

    /**
     * 偶数にする.<br>
     * 10 → 10<br>
     * 11 → 12<br>
     * @param num 正数
     * @return 偶数
     */
    public static int toEven(final int num) {
        int even = num;
        // For negative odd input, num % 2 is -1, which also takes this branch. For example, -3
        // becomes -2.
        if (even % 2 != 0) {
            even = num + 1;
        }
        return even;
    }

}
