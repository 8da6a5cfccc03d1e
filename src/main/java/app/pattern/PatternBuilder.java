/*
 * Walks a list of code pairs and reads each codeword value as 12 bits from the highest bit down,
 * calling q on the result object with the running position of every set bit. The first pair
 * contributes only its right value; each later pair contributes its left value and then its right
 * value when present.
 */
package app.pattern;

import java.util.List;

final class PatternBuilder {
    static h3.a_2 build(List<CodePair> codes) {
        // Example: 3 pairs give width 5; if the last pair's right is null, height is 4 codewords
        // and the result is built with 48 positions, otherwise 5 codewords and 60 positions.
        int width = codes.size() * 2 - 1;
        int height = codes.get(codes.size() - 1).getRight() == null ? width - 1 : width;
        h3.a_2 result = new h3.a_2(height * 12);

        int pos = 0;

        // The first pair must have a non-null right value, and the list must be non-empty; its
        // left value is never read.
        int leftRowWidth = codes.get(0).getRight().getValue();
        for (int x = 11; x >= 0; --x) {
            // Example: value 0x801 has bits 11 and 0 set, so q is called for pos and pos+11.
            if ((leftRowWidth & (1 << x)) != 0) {
                result.q(pos);
            }
            ++pos;
        }
        for (int h = 1; h < codes.size(); ++h) {
            CodePair row = codes.get(h);
            int rightRowWidth = row.getLeft().getValue();
            for (int x = 11; x >= 0; --x) {
                if ((rightRowWidth & (1 << x)) != 0) {
                    result.q(pos);
                }
                ++pos;
            }

            if (row.getRight() != null) {
                int centerRowWidth = row.getRight().getValue();
                for (int x = 11; x >= 0; --x) {
                    if ((centerRowWidth & (1 << x)) != 0) {
                        result.q(pos);
                    }
                    ++pos;
                }
            }
        }

        return result;
    }
}
