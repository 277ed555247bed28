/*
 * Reads signed decimal integers one at a time from a string of space-separated numbers. fScanPos
 * is shared cursor state, so each getValue call resumes where the previous one stopped.
 */
package com.tordania.syxme.omp.skinner.utils;

public class IntegerArrayParser {

    /**
     * Index of the next unread character. It only moves forward, so a parser instance can be read
     * through once.
     */
    private int fScanPos = 0;
    private final int fLength;
    private final String fSource;

    public IntegerArrayParser(String source) {
        fSource = source;
        fLength = source.length();
    }

    /**
     * Reads an optional leading '-' and then digits until a space or the end of the string. The
     * space is consumed along with the value. For "12 -3", the first call returns 12, the second
     * returns -3 and a third throws. Two adjacent spaces yield a value of 0. Overflow wraps
     * silently.
     */
    public final int getValue() throws Exception {
        int result = 0;
        int sign = 1;
        char ch;

        if (fScanPos >= fLength) {
            // sequence is exhausted
            throw new Exception("String has no more values");
        }

        ch = fSource.charAt(fScanPos);
        if (ch == '-') {
            sign = -1;
            fScanPos++;
        }

        while (fScanPos < fLength) {
            ch = fSource.charAt(fScanPos);
            fScanPos++;
            // Any space ends the value, so an empty token gives 0 rather than an error.
            if (ch == ' ') {
                // end of value
                break;
            }

            int digit = ch - '0';
            if (digit < 0 || digit > 9) {
                throw new Exception("Unexpected character");
            }
            result = result * 10 + digit;
        }

        return result * sign;
    }
}
