/*
 * Represents polynomials whose coefficients are elements of a GaloisField and provides evaluation,
 * addition, long division, multiplication and scaling. Coefficient arithmetic goes through the
 * field's addOrSubtract, multiply, inverse and log operations. New results come from the
 * constructor or the field, and the constructor normalizes away leading zeros. That normalization
 * lets isZero, getDegree and the division loop trust the first array entry. Add, divide and
 * multiply throw IllegalArgumentException when the two operands' fields are not equal.
 */
package codec.reedsolomon;

/**
 * Polynomial over a Galois field; coefficients are stored highest degree first.
 */
final class GfPolynomial {
    private final GaloisField gf;
    /**
     * Highest-degree coefficient first. After construction the first entry is nonzero unless the
     * array is the single zero [0].
     */
    private final int[] coefficients;

    /**
     * Rejects an empty array and strips leading zeros: [0, 0, 3, 1] becomes [3, 1] and [0, 0]
     * becomes [0]. When nothing is stripped, the caller's array is kept without copying, so later
     * changes to it change this polynomial.
     */
    GfPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.gf = field;
        int coefficientsLength = coefficients.length;
        // Strip leading zero coefficients, keeping a single zero for the zero polynomial
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
                return;
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
                return;
            }
        }
        this.coefficients = coefficients;
    }

    int getDegree() {
        return this.coefficients.length - 1;
    }

    /**
     * Valid because construction leaves a leading zero only in the zero polynomial [0].
     */
    boolean isZero() {
        return this.coefficients[0] == 0;
    }

    /**
     * Converts a degree to an index from the end. For [3, 1], degree 0 maps to index 1 and returns
     * 1, and degree 1 maps to index 0 and returns 3. A degree above getDegree gives a negative
     * index and throws.
     */
    int getCoefficient(int degree) {
        return this.coefficients[(this.coefficients.length - 1) - degree];
    }

    /**
     * At 0 only the constant term remains. At 1 every power is 1, so the value is the field sum of
     * all coefficients.
     */
    int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        int size = this.coefficients.length;
        if (a == 1) {
            // At 1 the value is the sum of all coefficients
            int result = 0;
            for (int coefficient : this.coefficients) {
                result = this.gf.addOrSubtract(result, coefficient);
            }
            return result;
        }
        // Horner's method
        int result2 = this.coefficients[0];
        // For [c0, c1, c2] this computes (c0*a + c1)*a + c2, one field multiply and one add per
        // remaining coefficient.
        for (int i = 1; i < size; i++) {
            result2 = this.gf.addOrSubtract(this.gf.multiply(a, result2), this.coefficients[i]);
        }
        return result2;
    }

    /**
     * A zero operand returns the other operand itself. Otherwise the shorter array is aligned to
     * the low-degree end. With lengths 4 and 2, lengthDiff is 2, so entries 0 and 1 are copied
     * from the longer array and entries 2 and 3 combine both. The constructor then drops any
     * leading terms that cancelled.
     */
    GfPolynomial add(GfPolynomial other) {
        if (!this.gf.equals(other.gf)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = this.gf.addOrSubtract(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
        }
        return new GfPolynomial(this.gf, sumDiff);
    }

    /** Returns the quotient and the remainder. */
    GfPolynomial[] divide(GfPolynomial other) {
        if (!this.gf.equals(other.gf)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (other.isZero()) {
            throw new IllegalArgumentException("Divide by 0");
        }
        // Long division. Each pass picks scale so that scale times the divisor's leading
        // coefficient equals the remainder's leading coefficient, adds scale·x^degreeDifference to
        // the quotient, and adds the shifted divisor to the remainder. The loop relies on that
        // addition cancelling the leading term so the degree drops every pass: degree 5 over
        // degree 2 takes at most four passes.
        GfPolynomial quotient = this.gf.getZero();
        GfPolynomial remainder = this;
        int denominatorLeadingTerm = other.getCoefficient(other.getDegree());
        // Computed once, since the divisor's leading coefficient is the same in every pass.
        int inverseDenominatorLeadingTerm = this.gf.inverse(denominatorLeadingTerm);
        while (remainder.getDegree() >= other.getDegree() && !remainder.isZero()) {
            int degreeDifference = remainder.getDegree() - other.getDegree();
            int scale = this.gf.multiply(remainder.getCoefficient(remainder.getDegree()), inverseDenominatorLeadingTerm);
            GfPolynomial term = other.multiplyByMonomial(degreeDifference, scale);
            GfPolynomial iteratorQuotient = this.gf.buildMonomial(degreeDifference, scale);
            quotient = quotient.add(iteratorQuotient);
            remainder = remainder.add(term);
        }
        return new GfPolynomial[]{quotient, remainder};
    }

    /**
     * Schoolbook product: index i holds degree length-1-i in each operand, so terms meet at index
     * i + j. Degrees 2 and 1 give arrays of 3 and 2 and a product of length 4, degree 3. A zero
     * operand short-circuits to the field's zero.
     */
    GfPolynomial multiply(GfPolynomial other) {
        if (!this.gf.equals(other.gf)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || other.isZero()) {
            return this.gf.getZero();
        }
        int[] aCoefficients = this.coefficients;
        int aLength = aCoefficients.length;
        int[] bCoefficients = other.coefficients;
        int bLength = bCoefficients.length;
        int[] product = new int[(aLength + bLength) - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] = GaloisField.addOrSubtract(product[i + j], this.gf.multiply(aCoeff, bCoefficients[j]));
            }
        }
        return new GfPolynomial(this.gf, product);
    }

    /**
     * Scalar 0 gives the field's zero and scalar 1 returns this polynomial itself. Otherwise every
     * coefficient is multiplied in the field.
     */
    GfPolynomial scale(int scalar) {
        if (scalar == 0) {
            return this.gf.getZero();
        }
        if (scalar == 1) {
            return this;
        }
        int size = this.coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = this.gf.multiply(this.coefficients[i], scalar);
        }
        return new GfPolynomial(this.gf, product);
    }

    /**
     * Multiplies by coefficient·x^degree, and the extra degree trailing slots stay 0. For
     * coefficient c, [3, 1] with degree 2 becomes [3c, c, 0, 0]. A negative degree throws and
     * coefficient 0 yields zero.
     */
    GfPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.gf.getZero();
        }
        int size = this.coefficients.length;
        int[] product = new int[degree + size];
        for (int i = 0; i < size; i++) {
            product[i] = this.gf.multiply(this.coefficients[i], coefficient);
        }
        return new GfPolynomial(this.gf, product);
    }

    /**
     * Returns the internal array, not a copy.
     */
    int[] getCoefficients() {
        return this.coefficients;
    }

    /**
     * Writes nonzero terms from the highest degree down, each coefficient shown as a power of a
     * through the field's log, as in a^3x^2. A coefficient of 1 is omitted except on the constant
     * term. The capacity of degree times 8 is only an initial size hint.
     */
    @Override
    public String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder result = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(degree == getDegree() ? "-" : " - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    int alphaPower = this.gf.log(coefficient);
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
