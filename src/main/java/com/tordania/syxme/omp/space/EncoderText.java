/*
 * XOR ciphers combine each input unit with the key unit at the same position modulo key length,
 * e.g. 0x41 with key 0x03 gives 0x42. Applying the same call twice restores the input.
 */
package com.tordania.syxme.omp.space;

public class EncoderText {
    public static String encode(String text, String key)
    {
        StringBuilder sb = new StringBuilder();
        // The String version always extends the key with "rl", so its output differs from the byte
        // version given the same key.
        key = key+"rl";
        int textLen = text.length();
        int keyLen  = key.length();
        for(int i=0;i< textLen;i++)
        {
            int asciiOfKeyChar = Character.codePointAt(key,i%keyLen);
            int asciiOfText    = Character.codePointAt(text,i);
            sb.append((char)(asciiOfText ^ asciiOfKeyChar));
        }
        return sb.toString();
    }
    /**
     * Both byte versions work in place: the passed array is changed and also returned.
     */
    public static byte[] encode(byte[] text, String key)
    {
        int textLen = text.length;
        int keyLen  = key.length();
        for(int i=0;i < textLen;i++)
        {
            int asciiOfKeyChar = Character.codePointAt(key,i%keyLen);
            int asciiOfText    = text[i];
            text[i] = (byte)(asciiOfText ^ asciiOfKeyChar);
        }
        return text;
    }
    public static byte[] encode(byte[] text, byte[] key)
    {
        int textLen = text.length;
        int keyLen  = key.length;
        for(int i=0;i < textLen;i++)
        {
            int asciiOfKeyChar = key[i%keyLen];
            int asciiOfText    = text[i];
            text[i] = (byte)(asciiOfText ^ asciiOfKeyChar);
        }
        return text;
    }
}
