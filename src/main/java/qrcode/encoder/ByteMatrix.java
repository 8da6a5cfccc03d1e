/*
 * Holds a width-by-height grid of bytes indexed as (x, y) and stored row by row, so bytes[y] is
 * one row. Cells are written through set, filled in bulk with fill, and read through get or
 * directly from the array that getBytes returns, which MaskPatternUtil scans row by row.
 */
package qrcode.encoder;

import java.util.Arrays;

/**
 * 存放1Byte单元格的n*m矩阵类
 */
public final class ByteMatrix {

  private final byte[][] bytes;
  private final int width;
  private final int height;

  /**
   * 创建一个n行m列的ByteMatrix对象
   */
  public ByteMatrix(int width, int height) {
    // Rows first: a 3-wide, 2-high matrix allocates 2 arrays of 3 bytes, which is why every
    // accessor indexes [y][x].
    bytes = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  /**
   * 获取第x列，第y行的元素值
   */
  public byte get(int x, int y) {
    return bytes[y][x];
  }

  /**
   * 将二维数组元素的值全部填充为value
   */
  public void fill(byte value) {
    for (byte[] aByte : bytes) {
      Arrays.fill(aByte, value);
    }
  }

  /**
   * 将元素[x,y]填入整型值
   */
  public void set(int x, int y, int value) {
    // The int is narrowed to a byte, so only its low 8 bits are kept.
    bytes[y][x] = (byte) value;
  }

  /**
   * 将元素[x,y]填入布尔值
   */
  public void set(int x, int y, boolean value) {
    bytes[y][x] = (byte) (value ? 1 : 0);
  }

  /**
   * Returns the live array, not a copy, so writes through it change the matrix.
   */
  public byte[][] getBytes() {
    return bytes;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  /**
   * 返回矩阵的字符串表达，元素值为0时为" 0"，元素值为1时为" 1"，元素值为其他时为两个空格
   * 每行一个换行符
   */
  @Override
  public String toString() {
    // The initial capacity allows two characters per cell.
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; ++y) {
      byte[] bytesY = bytes[y];
      for (int x = 0; x < width; ++x) {
        switch (bytesY[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          default:
            // Any value other than 0 or 1 prints as two spaces.
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }

}
