/*
 * Reads the OpenType name table of a font file into a map from name ID to string. load clears the
 * map, opens the file and calls parseNameTable. That method walks the offset subtable and the
 * table directory to find the name table, then decodes each name record. getFontName and getName
 * read the map afterwards; a file with another version or no name table leaves it empty.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class TtfNameTable {

    // name id
    public static int ID_COPYRIGHT = 0;
    public static int ID_FAMILY = 1;
    public static int ID_SUBFAMILY = 2;
    public static int ID_UNIQUE = 3;
    public static int ID_FULL_NAME = 4;
    public static int ID_VERSION = 5;
    public static int ID_POSTSCRIPT = 6;
    public static int ID_TRADEMARK = 7;
    public static int ID_MANUFACTURER = 8;
    public static int ID_DESIGNER = 9;
    public static int ID_DESCRIPTION = 10;
    public static int ID_VENDOR_URL = 11;
    public static int ID_DESIGNER_URL = 12;
    public static int ID_LICENSE = 13;
    public static int ID_LICENSE_URL = 14;

    // OpenType name 表结构
    private static class NameTableHeader {
        int format;
        int count;
        int stringOffset;
    }

    private static class NameRecord {
        int platformId;
        int encodingId;
        int languageId;
        int nameId;
        int length;
        int offset;
    }

    private static class TableRecord {
        String tag;
        int checksum;
        int offset;
        int length;
    }

    private Map<Integer, String> names = new HashMap<Integer, String>();

    private void parseNameTable(RandomAccessFile fin) throws IOException {
        // offset subtable
        short major = fin.readShort();
        short minor = fin.readShort();
        // The first four bytes are the sfnt version, read as two 16-bit halves, so only version
        // 1.0 passes the check below.
        short numTables = fin.readShort();

        if ((major != 1) || (minor != 0)) {
            return;
        }
        // 从OFFSET SUBTABLE之后的指针
        fin.seek(12);

        boolean succeeded = true;
        int tag = 0;
        byte[] tagBytes = new byte[4];
        TableRecord tr = new TableRecord();
        // Directory records start at byte 12 and are 16 bytes each: tag, checksum, offset and
        // length. The loop stops at the name record, and a count that reaches numTables means
        // there is none.
        while (tag < numTables) {
            fin.read(tagBytes);
            tr.tag = new String(tagBytes);
            tr.checksum = fin.readInt();
            tr.offset = fin.readInt();
            tr.length = fin.readInt();

            if ("name".equalsIgnoreCase(tr.tag)) {
                break;
            } else if ((tr.tag == null) || (tr.tag.length() == 0)) {
                succeeded = false;
                break;
            }
            tag += 1;
        }
        // 没有找到 name 表
        if (tag >= numTables) {
            succeeded = false;
        }

        if (succeeded) {
            fin.seek(tr.offset);

            NameTableHeader nth = new NameTableHeader();
            // The header is three 16-bit fields, followed by count name records of 12 bytes each.
            nth.format = fin.readShort();
            nth.count = fin.readShort();
            nth.stringOffset = fin.readShort();

            NameRecord nr = new NameRecord();
            for (int n = 0; n < nth.count; n++) {
                nr.platformId = fin.readShort();
                nr.encodingId = fin.readShort();
                nr.languageId = fin.readShort();
                nr.nameId = fin.readShort();
                nr.length = fin.readShort();
                nr.offset = fin.readShort();

                // The position after the record is saved, because reading the string jumps to the
                // table offset plus stringOffset plus the record's offset; the next record is then
                // read from here.
                long pos = fin.getFilePointer();

                byte[] stringBytes = new byte[nr.length];
                fin.seek(tr.offset + nr.offset + nth.stringOffset);
                fin.read(stringBytes);

                // Strings are decoded as UTF-16, which reads big-endian without a byte order mark;
                // when records share a nameId, the last one read wins.
                String value = new String(stringBytes, Charset.forName("utf-16"));
                names.put(nr.nameId, value);

                fin.seek(pos);
            }
        }
    }

    public String getFontName() {
        // The full name (ID 4) is preferred, then the family (ID 1).
        if (names.containsKey(ID_FULL_NAME)) {
            return names.get(ID_FULL_NAME);
        } else if (names.containsKey(ID_FAMILY)) {
            return names.get(ID_FAMILY);
        } else {
            return null;
        }
    }

    public String getName(int nameId) {
        if (names.containsKey(nameId)) {
            return names.get(nameId);
        } else {
            return null;
        }
    }

    public void load(String filepath) throws IOException {
        // Clearing first keeps names from a previously loaded file out of the result.
        names.clear();

        RandomAccessFile fin = null;
        try {
            fin = new RandomAccessFile(filepath, "r");
            parseNameTable(fin);
        } finally {
            // The close is wrapped so that its failure, including a null fin when opening failed,
            // does not replace the exception from opening or parsing.
            try {
                fin.close();
            } catch (Exception ignored) {

            }
        }
    }

    public Map<Integer, String> getNames() {
        return names;
    }

    @Override
    public String toString() {
        return names.toString();
    }

}
