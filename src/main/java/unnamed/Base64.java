package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class Base64
{
	private static byte[] decodeTable;
	private static byte[] encodeTable;

	static
	{
		decodeTable = new byte[255];
		encodeTable = new byte[64];

		for (int i = 0; i < 255; ++i)
		{
			decodeTable[i] = -1;
		}

		for (int i = 90; i >= 65; --i)
		{
			decodeTable[i] = (byte)(i - 65);
		}

		for (int i = 122; i >= 97; --i)
		{
			decodeTable[i] = (byte)(i - 97 + 26);
		}

		for (int i = 57; i >= 48; --i)
		{
			decodeTable[i] = (byte)(i - 48 + 52);
		}

		decodeTable[43] = 62;
		decodeTable[47] = 63;

		// Fills the 64-entry output alphabet in three runs plus two single symbols, so a 6-bit
		// value is used directly as the index.
		for (int i = 0; i <= 25; ++i)
		{
			encodeTable[i] = (byte)(65 + i);
		}

		int i = 0;

		for (int j = 26; j <= 51; ++j)
		{
			encodeTable[j] = (byte)(97 + i);
			++i;
		}

		i = 0;

		for (int k = 52; k <= 61; ++k)
		{
			encodeTable[k] = (byte)(48 + i);
			++i;
		}

		encodeTable[62] = 43;
		encodeTable[63] = 47;
	}

	public static String encode(String text)
	{
		// The encoded bytes include writeUTF's two-byte length prefix. For example, "ab" becomes 4
		// bytes (0, 2, 'a', 'b'), which encode to 8 characters.
		return new String(encodeBytes(toUtf8Bytes(text)));
	}

	// modified UTF-8 as written by writeUTF, including its two-byte length prefix
	private static byte[] toUtf8Bytes(String text)
	{
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			new DataOutputStream(byteStream).writeUTF(text);
			return byteStream.toByteArray();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static byte[] encodeBytes(byte[] data)
	{
		// Each 3 input bytes give 4 characters, and a partial last group still takes 4. For
		// example, 4 bytes are 32 bits: groupCount 1 and remainder 8, giving 8 output bytes.
		int bitCount = data.length * 8;
		int remainder = bitCount % 24;
		int groupCount = bitCount / 24;
		byte[] encoded;
		if (remainder != 0)
		{
			encoded = new byte[(groupCount + 1) * 4];
		}
		else
		{
			encoded = new byte[groupCount * 4];
		}

		int index;
		for (index = 0; index < groupCount; ++index)
		{
			int offset = index * 3;
			byte first = data[offset + 0];
			byte second = data[offset + 1];
			byte third = data[offset + 2];
			byte secondLow = (byte)(second & 15);
			byte firstLow = (byte)(first & 3);
			// Java bytes are signed, so >> copies the sign bit into the top. The XOR clears those
			// copied bits. For example, 0xFF >> 2 is 0xFF, and ^192 gives 63.
			byte firstHigh = (first & -128) == 0 ? (byte)(first >> 2) : (byte)(first >> 2 ^ 192);
			byte secondHigh = (second & -128) == 0 ? (byte)(second >> 4) : (byte)(second >> 4 ^ 240);
			byte thirdHigh = (third & -128) == 0 ? (byte)(third >> 6) : (byte)(third >> 6 ^ 252);
			offset = index * 4;
			encoded[offset + 0] = encodeTable[firstHigh];
			// The low 2 bits of the first byte become bits 4-5 of the index, joined with the high
			// 4 bits of the second byte.
			encoded[offset + 1] = encodeTable[secondHigh | firstLow << 4];
			encoded[offset + 2] = encodeTable[thirdHigh | secondLow << 2];
			encoded[offset + 3] = encodeTable[third & 63];
		}

		// After the loop, index equals groupCount. Here it becomes the input offset of the
		// leftover bytes, and outIndex becomes the output offset (groupCount * 4).
		index *= 3;
		int outIndex = index / 3 * 4;
		// One leftover byte gives two characters followed by two padding bytes.
		if (remainder == 8)
		{
			byte first = data[index + 0];
			byte firstLow = (byte)(first & 3);
			byte firstHigh = (first & -128) == 0 ? (byte)(first >> 2) : (byte)(first >> 2 ^ 192);
			encoded[outIndex + 0] = encodeTable[firstHigh];
			encoded[outIndex + 1] = encodeTable[firstLow << 4];
			encoded[outIndex + 2] = 61;
			encoded[outIndex + 3] = 61;
		}
		else if (remainder == 16)
		{
			byte first = data[index + 0];
			byte second = data[index + 1];
			byte secondLow = (byte)(second & 15);
			byte firstLow = (byte)(first & 3);
			byte firstHigh = (first & -128) == 0 ? (byte)(first >> 2) : (byte)(first >> 2 ^ 192);
			byte secondHigh = (second & -128) == 0 ? (byte)(second >> 4) : (byte)(second >> 4 ^ 240);
			encoded[outIndex + 0] = encodeTable[firstHigh];
			encoded[outIndex + 1] = encodeTable[secondHigh | firstLow << 4];
			encoded[outIndex + 2] = encodeTable[secondLow << 2];
			encoded[outIndex + 3] = 61;
		}

		return encoded;
	}
}
