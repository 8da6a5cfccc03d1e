/*
 * Scores a module matrix under four penalty rules and decides which cells each of the eight mask
 * patterns flips. Value 1 counts as dark and 0 as light; in rules 3 and 4 other values match
 * neither, while rules 1 and 2 compare any equal values. The rule methods only read the matrix and
 * keep no state, so they can be called in any order.
 */
package qrcode.encoder;

/**
 * 由4种防遮罩规则提供的数据遮罩工具类
 */
final class MaskPatternUtil {

    // 规则1：按行和按列统计连续5个以上同色单元格的惩罚分
    static int penaltyRule1(ByteMatrix matrix) {
        // Rows and columns share one helper; a run of 7 equal cells adds 3 + 2 = 5 in its
        // direction.
        return runPenalty(matrix, true) + runPenalty(matrix, false);
    }

    // 规则2：每个2x2同色方块计3分
    static int penaltyRule2(ByteMatrix matrix) {
        int penalty = 0;
        byte[][] bytes = matrix.getBytes();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The loops stop one short of the last row and column because each window reaches y+1 and
        // x+1; overlapping windows each count, so a 3x3 block of one value scores 4 * 3 = 12.
        for (int y = 0; y < height - 1; ++y) {
            byte[] bytesY = bytes[y];
            for (int x = 0; x < width - 1; ++x) {
                byte value = bytesY[x];
                if (value == bytesY[x + 1] && value == bytes[y + 1][x] &&
                        value == bytes[y + 1][x + 1]) {
                    penalty++;
                }
            }
        }
        return 3 * penalty;
    }

    // 规则3：行或列中出现1011101图案且一侧有4个空白单元格时，每处计40分
    static int penaltyRule3(ByteMatrix matrix) {
        int numPenalties = 0;
        byte[][] bytes = matrix.getBytes();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] bytesY = bytes[y];
                // This test keeps the seven-cell pattern inside the row, while the side checks may
                // reach past either edge; isRangeClear clamps them, so cells beyond the border
                // count as light.
                if (x + 6 < width) {
                    if (bytesY[x] == 1 &&
                            bytesY[x + 1] == 0 &&
                            bytesY[x + 2] == 1 &&
                            bytesY[x + 3] == 1 &&
                            bytesY[x + 4] == 1 &&
                            bytesY[x + 5] == 0 &&
                            bytesY[x + 6] == 1 &&
                            (isRangeClear(bytesY, x - 4, x) || isRangeClear(bytesY, x + 7, x + 11))) {
                        numPenalties++;
                    }
                }
                // Same pattern down column x; both directions are tested at every cell, so one
                // cell can add up to 2 matches.
                if (y + 6 < height) {
                    if (bytes[y][x] == 1 &&
                            bytes[y + 1][x] == 0 &&
                            bytes[y + 2][x] == 1 &&
                            bytes[y + 3][x] == 1 &&
                            bytes[y + 4][x] == 1 &&
                            bytes[y + 5][x] == 0 &&
                            bytes[y + 6][x] == 1 &&
                            (isColumnRangeClear(bytes, x, y - 4, y) || isColumnRangeClear(bytes, x, y + 7, y + 11))) {
                        numPenalties++;
                    }
                }
            }
        }
        return numPenalties * 40;
    }

    // 规则4：按黑色单元格比例偏离50%的程度计分
    static int penaltyRule4(ByteMatrix matrix) {
        // Count the number of black cells.
        int numDarkCells = 0;
        byte[][] bytes = matrix.getBytes();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height; y++) {
            byte[] bytesY = bytes[y];
            for (int x = 0; x < width; x++) {
                if (bytesY[x] == 1) {
                    numDarkCells++;
                }
            }
        }
        int numTotalCells = matrix.getHeight() * matrix.getWidth();
        // Give penalty to both sides by using a scale factor.
        int darkRatio = Math.abs(2 * numDarkCells - numTotalCells) * 10 / numTotalCells;
        // darkRatio is the distance from 50% dark in whole 5% steps: 60 dark of 100 cells gives
        // |120 - 100| * 10 / 100 = 2, so the score is 20, and exactly half dark scores 0.
        return darkRatio * 10;
    }

    /**
     * 根据掩码参考{@code maskPattern}返回给定位置是否需要被翻转(unmask)
     */
    static boolean isDataMasked(int maskPattern, int x, int y) {
        int temp;
        // maskPattern must be 0 to 7; any other value throws IllegalArgumentException.
        switch (maskPattern) {
            case 0:
                // Example: pattern 0 flips (0,0) and (1,1) but not (1,0), since only an even x + y
                // gives 0.
                temp = (y + x) & 1;
                break;
            case 1:
                temp = y & 1;
                break;
            case 2:
                temp = x % 3;
                break;
            case 3:
                temp = (y + x) % 3;
                break;
            case 4:
                // Integer division groups rows in pairs and columns in threes, so pattern 4 flips
                // 3-wide, 2-high blocks in a checkerboard.
                temp = (y / 2 + x / 3) & 1;
                break;
            case 5:
                // Zero only when x * y is even and a multiple of 3: (2,3) gives 0 + 0 and is
                // flipped, while (1,2) gives 0 + 2 and is not.
                temp = ((y * x) & 1) + (y * x) % 3;
                break;
            case 6:
                temp = (((y * x) & 1) + (y * x) % 3) & 1;
                break;
            case 7:
                temp = ((y * x) % 3 + ((y + x) & 1)) & 1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: ".concat(String.valueOf(maskPattern)));
        }
        // x is the column and y the row, the same order ByteMatrix uses.
        return temp == 0;
    }

    /**
     * 检查数组指定区间的元素值是否都不为1
     */
    private static boolean isRangeClear(byte[] array, int start, int end) {
        // Clamping lets callers pass ranges that overhang either end; an empty range returns true,
        // so a pattern starting at x = 0 always passes the left-side check through (-4, 0)
        // becoming (0, 0).
        start = Math.max(start, 0);
        end = Math.min(end, array.length);
        for (int i = start; i < end; i++) {
            if (array[i] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查二维数组指定列在指定行区间内的元素值是否都不为1
     */
    private static boolean isColumnRangeClear(byte[][] array, int column, int start, int end) {
        start = Math.max(start, 0);
        // array.length is the row count, so the same clamping applies to the matrix height.
        end = Math.min(end, array.length);
        for (int i = start; i < end; i++) {
            if (array[i][column] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 对指定矩阵按行或按列计算规则1的惩罚分，方向由isHorizontal决定。
     */
    private static int runPenalty(ByteMatrix matrix, boolean isHorizontal) {
        int numPenalties = 0;
        // Swapping the limits lets one loop body walk rows (i is y) or columns (i is x).
        int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] bytes = matrix.getBytes();
        for (int i = 0; i < iLimit; i++) {
            int numSameBitCells = 0;
            // With prevBit at -1, a first cell holding 0 or 1 starts a new run.
            int prevBit = -1;
            for (int j = 0; j < jLimit; j++) {
                int bit = isHorizontal ? bytes[i][j] : bytes[j][i];
                if (bit == prevBit) {
                    numSameBitCells += 1;
                } else {
                    // A run is scored when it ends: 5 cells add 3 and each cell beyond 5 adds one
                    // more, so 8 equal cells add 6.
                    if (numSameBitCells >= 5) {
                        numPenalties += 3 + (numSameBitCells - 5);
                    }
                    numSameBitCells = 1; // Include the cell itself.
                    prevBit = bit;
                }
            }
            // Scores a run still open at the end of the line, since the else branch only sees runs
            // that a different value ends.
            if (numSameBitCells >= 5) {
                numPenalties += 3 + (numSameBitCells - 5);
            }
        }
        return numPenalties;
    }
}
