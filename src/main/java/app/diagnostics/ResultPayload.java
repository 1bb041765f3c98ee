/*
 * Holds an HTTP status code with either a text body or raw bytes; the constructor not used leaves
 * the other field null.
 */
package app.diagnostics;

public class ResultPayload {
    public int code;
    public String body;
    public byte[] bytes;

    public ResultPayload(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public ResultPayload(int code, byte[] bytes) {
        this.code = code;
        this.bytes = bytes;
    }
}
