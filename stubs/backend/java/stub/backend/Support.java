// Stand-in helpers for the backend stub: resident ID check, tiny PNG writer, multipart parsing.
package stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Validates 18-character resident IDs by their date digits (offsets 6–14, not in the future) and a
 * weighted mod-11 check character, and derives age and a gender code from them. It also writes a
 * one-colour PNG (signature, 8-bit RGB IHDR, one deflated IDAT, IEND, each chunk CRC'd over type
 * and body) and pulls one named part out of a multipart body by scanning for the boundary bytes.
 */
final class Support {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    private Support() {
    }

    /** The birth date of an 18-char resident ID, or null when the number is not valid. */
    static LocalDate idBirthday(String id) {
        if (id == null || !id.toUpperCase().matches("\\d{17}[\\dX]")) {
            return null;
        }
        id = id.toUpperCase();
        LocalDate birthday;
        try {
            birthday = LocalDate.of(Integer.parseInt(id.substring(6, 10)),
                    Integer.parseInt(id.substring(10, 12)), Integer.parseInt(id.substring(12, 14)));
        } catch (RuntimeException e) {
            return null;
        }
        if (birthday.isAfter(LocalDate.now())) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS.charAt(sum % 11) == id.charAt(17) ? birthday : null;
    }

    static boolean isIdCard(String id) {
        return idBirthday(id) != null;
    }

    static int age(LocalDate birthday) {
        return Period.between(birthday, LocalDate.now()).getYears();
    }

    /** "1" for male (odd 17th digit), "2" for female. */
    static String gender(String id) {
        return (id.charAt(16) - '0') % 2 == 1 ? "1" : "2";
    }

    /** A w x h PNG filled with one RGB colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            byte[] raw = new byte[h * (1 + 3 * w)];
            for (int y = 0, p = 0; y < h; y++) {
                raw[p++] = 0;
                for (int x = 0; x < w; x++) {
                    raw[p++] = (byte) (rgb >> 16);
                    raw[p++] = (byte) (rgb >> 8);
                    raw[p++] = (byte) rgb;
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(data, "IHDR", ihdr.toByteArray());
            chunk(data, "IDAT", z.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeInt(body.length);
        out.write(t);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    /** Finds the part called {@code name}: returns {filename, bytes} or null. */
    static Object[] multipartPart(byte[] body, String contentType, String name) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                return null;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.matches("(?is).*content-disposition:[^\r\n]*\\bname=\"" + name + "\".*")) {
                int fn = head.indexOf("filename=\"");
                String filename = fn < 0 ? "" : head.substring(fn + 10, head.indexOf('"', fn + 10));
                // The length stops 2 bytes short of the next delimiter, which drops the CRLF that
                // ends the part's content.
                byte[] content = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                return new Object[]{filename, content};
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
