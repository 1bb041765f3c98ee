package app.diagnostics;


/**
 * Builds JSON by hand; any exception, including the one thrown part-way, discards the partial text
 * and yields an empty string.
 */
public class EngagementPayload<T> implements JsonSerializable {
    @Override
    public String toJson() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"engagementId\":");
            sb.append(SdkUtils.toJsonLiteral(null));
            sb.append(",");
            sb.append("\"type\":");
            sb.append(SdkUtils.toJsonLiteral(null));
            sb.append(",");
            sb.append("\"triggers\":");
            // Serialization always fails at this point; the exception is logged below and an empty string returned.
            throw null;
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return "";
        }
    }
}
