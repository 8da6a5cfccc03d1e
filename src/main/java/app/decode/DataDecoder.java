/*
 * Reads raw codewords from a bit matrix and runs bytes 0..19 through rsDecoder as one block. It
 * then takes the layout of the rest from the low nibble of byte 0 and runs that region as two
 * interleaved halves. The data bytes of both regions are packed into one array for
 * BitStreamDecoder.
 */
package app.decode;

import d3.d_2;
import d3.g_2;

import java.util.Map;

public final class DataDecoder {

	private final j3.c_2 rsDecoder;

	public DataDecoder() {
		this.rsDecoder = new j3.c_2(j3.a_2.o);
	}

	// offset 0 corrects every codeword; 1 and 2 correct only the interleaved even / odd halves
	private void correctBlock(byte[] rawBytes, int start, int dataCodewords, int ecCodewords, int offset)
	  throws d_2 {
		int length = (dataCodewords + ecCodewords);
		int blockDiv = (offset == 0) ? 1 : 2;
		int[] intSourceBuffer = new int[length/blockDiv];
		for (int i = 0; i < length; i++) {
			// For example, i = 5 fills buffer slot 2 when offset is 2 and is skipped when offset
			// is 1.
			if (offset == 0 || (i%2) == (offset-1))
				intSourceBuffer[i/blockDiv] = rawBytes[i+start] & 0xFF;
		}
		try {
			rsDecoder.a(intSourceBuffer, ecCodewords/blockDiv);
		} catch (j3.e_2 ignored) {
			throw d_2.a();
		}
				// Copy back into rawBytes
		for (int i = 0; i < dataCodewords; i++) {
			if (offset == 0 || (i%2) == (offset-1))
				rawBytes[i+start] = (byte) intSourceBuffer[i/blockDiv];
		}
	}

	public h3.e_2 decode(h3.b_2 bits, Map<d3.e_2,?> hints) throws d_2, g_2 {
		BitMatrixParser bitMatrixParser = new BitMatrixParser(bits);

		byte[] rawBytes = bitMatrixParser.readBytes();

		correctBlock(rawBytes, 0, 10, 10, 0);
		int codeType = rawBytes[0] & 0x0F;

		int FullBit = 0;
		switch (codeType)
		{
			case 2:
			case 3:
			case 4:
				correctBlock(rawBytes, 20, 84, 40, 1);
				correctBlock(rawBytes, 20, 84, 40, 2);
				FullBit = 94;
				break;
			case 5:
				correctBlock(rawBytes, 20, 68, 56, 1);
				correctBlock(rawBytes, 20, 68, 56, 2);
				FullBit = 78;	
				break;
			default:
				throw g_2.a();
		}

		// Types 2 to 4 give 10 + 84 = 94 bytes and type 5 gives 10 + 68 = 78. Bytes 10..19 of the
		// first block and the trailing bytes of the second region are not copied.
		byte[] realBytes = new byte[FullBit];

		System.arraycopy(rawBytes, 0,realBytes,0,10);
		System.arraycopy(rawBytes,20,realBytes,10,realBytes.length -10);
		return BitStreamDecoder.decodeStream(realBytes,codeType);
	}
}
