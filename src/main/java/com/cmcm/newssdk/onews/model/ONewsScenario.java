/*
 * Identifies a news feed scenario by four bytes (extra, category, location and type) packed
 * big-endian into a ByteBuffer whose int value is the "table id". Factories build it from separate
 * bytes or from a table id string. Each build*Uri method places that id as the "table" query
 * parameter of a content URI for ONewsProvider's authority. Parcelable writes the table id and
 * ctype in turn, and ctype falls back to NewsSdk's supported ctype when unset.
 */
package com.cmcm.newssdk.onews.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.storage.ONewsProvider;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ONewsScenario implements Parcelable {

    /**
     * Absolute byte positions in buffer; because the buffer is big-endian, INDEX_EXTRA is the most
     * significant byte of the table id and INDEX_TYPE the least.
     */
    private static final int INDEX_EXTRA = 0;
    private static final int INDEX_CATEGORY = 1;
    private static final int INDEX_LOCATION = 2;
    private static final int INDEX_TYPE = 3;

    // Table id bytes: [extra, category, location, type]
    ByteBuffer buffer = ByteBuffer.allocate(4);

    public ONewsScenario() {

    }

    /**
     * Reads the table id and then ctype, the same order writeToParcel writes them; a ctype that
     * was null stays null and still falls back in getCtype.
     */
    private ONewsScenario(Parcel in) {
        String table = in.readString();
        setTableId(table);
        ctype = in.readString();
    }

    /**
     * The copy shares the original's ByteBuffer instead of copying it, so setCategory on either
     * object changes both; ctype is copied as a reference.
     */
    public ONewsScenario(ONewsScenario sn) {
        buffer = sn.buffer;
        ctype = sn.ctype;
    }


    /**
     * Absolute puts leave the buffer position at 0, which the relative getInt in getTableId relies
     * on. For example, create(1, 1, 5) stores bytes [0, 5, 1, 1] and reads as "0x00050101".
     */
    public static ONewsScenario create(byte type, byte location, byte category) {
        ONewsScenario scenario = new ONewsScenario();
        scenario.buffer.put(INDEX_EXTRA, (byte) 0);
        scenario.buffer.put(INDEX_CATEGORY, category);
        scenario.buffer.put(INDEX_LOCATION, location);
        scenario.buffer.put(INDEX_TYPE, type);
        return scenario;
    }

    /**
     * Passes the text to setTableId, so it has the same format and range rules, e.g. "0x00050101".
     */
    public static ONewsScenario fromString(String tableId) {
        ONewsScenario scenario = new ONewsScenario();
        scenario.setTableId(tableId);
        return scenario;
    }

    /**
     * Type 1 and location 1, so createDefault(0) gives table id "0x00000101".
     */
    public static ONewsScenario createDefault(byte category) {
        ONewsScenario scenario = create((byte) 1,
                (byte) 1,
                category);
        if (scenario == null) {
            throw new NullPointerException("ONewsScenario can't be null (ONewsScenario create)");
        }
        return scenario;
    }

    /**
     * Type 5 and location 5, so createAlt(2) gives "0x00020505".
     */
    public static ONewsScenario createAlt(byte category) {

        return create((byte) 5,
                (byte) 5,
                category);
    }

    public static ONewsScenario createNone() {

        // A category of -1 is stored as byte 0xff, giving table id "0x00ff0003".
        return create((byte) 3, (byte) 0, (byte) -1);

    }

    public static List<ONewsScenario> createAll() {
        List<ONewsScenario> scenarios = new ArrayList<ONewsScenario>();
        // The bound stops after i = 0, so the list holds one scenario, createDefault(0) with table
        // id "0x00000101".
        for (byte i = 0; i <= 0; i++) {
            scenarios.add(createDefault(i));
        }
        return scenarios;
    }

    public Uri buildBodyUri(int count) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/body");
        builder.authority(ONewsProvider.authority);
        builder.appendQueryParameter("table", getTableId());
        builder.appendQueryParameter("count", String.valueOf(count));
        return builder.build();
    }


    /**
     * The provider receives the four arguments under the query keys group, having, order and
     * limit, in that order.
     */
    public Uri buildScenarioUri(String projection, String selection,
            String sortOrder, String limit) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/scenario");
        builder.authority(ONewsProvider.authority);
        builder.appendQueryParameter("table", getTableId());

        builder.appendQueryParameter("group", projection);
        builder.appendQueryParameter("having", selection);
        builder.appendQueryParameter("order", sortOrder);
        builder.appendQueryParameter("limit", limit);

        return builder.build();
    }

    public Uri buildScenarioTableUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/scenario");
        builder.authority(ONewsProvider.authority);
        builder.appendQueryParameter("table", getTableId());
        return builder.build();
    }

    public Uri buildDeleteHeaderUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/scenario/deleteheader");
        builder.authority(ONewsProvider.authority);
        builder.appendQueryParameter("table", getTableId());
        return builder.build();
    }

    public Uri buildBeforeUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/before");
        builder.authority(ONewsProvider.authority);
        builder.appendQueryParameter("table", getTableId());
        return builder.build();
    }

    public Uri buildAfterUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/after");
        builder.authority(ONewsProvider.authority);
        builder.appendQueryParameter("table", getTableId());
        return builder.build();
    }


    public Uri buildUserUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/user");
        builder.authority(ONewsProvider.authority);
        builder.appendQueryParameter("table", getTableId());
        return builder.build();
    }

    public Uri buildCacheUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/cache");
        builder.authority(ONewsProvider.authority);
        builder.appendQueryParameter("table", getTableId());
        return builder.build();
    }


    public Uri buildAlbumUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(ONewsProvider.authority);
        builder.path("news/album");
        builder.appendQueryParameter("table", getTableId());
        return builder.build();
    }


    @Override
    public String toString() {
        // The second slot is always the literal "ONLINE", whatever the bytes hold.
        return String
                .format("[Scenario %s | %s]", getTableId(), "ONLINE");
    }

    public String getCategoryDecimal() {
        // Prints the byte signed, so category 0xff gives "-1", while getCategoryHex prints the
        // same byte as "0xff".
        return String.format("%d", buffer.get(INDEX_CATEGORY));
    }

    public String getCategoryHex() {
        return String.format("0x%02x", buffer.get(INDEX_CATEGORY));
    }


    public String getLocationHex() {
        return String.format("0x%02x", buffer.get(INDEX_LOCATION));
    }

    public String getTypeHex() {
        return String.format("0x%02x", buffer.get(INDEX_TYPE));
    }

    public byte getType() {
        return buffer.get(INDEX_TYPE);
    }

    public byte getLocation() {
        return buffer.get(INDEX_LOCATION);
    }

    public byte getCategoryValue() {
        return buffer.get(INDEX_CATEGORY);
    }

    public String getTableId() {
        // Reads all four bytes through a read-only view starting at the shared position, which
        // stays 0. The result is eight zero-padded hex digits with a "0x" prefix, which setTableId
        // can decode again; getTableIdHex gives the same digits without the prefix.
        return String.format("0x%08x", buffer.asReadOnlyBuffer().getInt());
    }

    public String getTableIdHex() {
        return String.format("%08x", buffer.asReadOnlyBuffer().getInt());
    }

    /**
     * Integer.decode accepts a "0x" hex string or a decimal string but throws
     * NumberFormatException above 0x7fffffff, so only ids whose extra byte is below 0x80 parse,
     * and null throws. The relative putInt moves the position to 4, and the flip that follows sets
     * it back to 0 so later reads start at the extra byte.
     */
    public void setTableId(String string) {
        Integer i = Integer.decode(string);
        buffer.putInt(i.intValue());
        ((Buffer) buffer).flip();
    }


    /**
     * Rewrites only the category byte and leaves type, location and extra as they are; the public
     * setCategoryN methods below each pass a fixed value from 0 to 29.
     */
    protected void setCategory(byte category) {
        buffer.put(INDEX_CATEGORY, category);
    }

    public void setCategory29() {
        this.setCategory((byte) 29);
    }

    public void setCategory28() {
        this.setCategory((byte) 28);
    }

    public void setCategory27() {
        this.setCategory((byte) 27);
    }

    public void setCategory26() {
        this.setCategory((byte) 26);
    }

    public void setCategory25() {
        this.setCategory((byte) 25);
    }

    public void setCategory24() {
        this.setCategory((byte) 24);
    }

    public void setCategory23() {
        this.setCategory((byte) 23);
    }

    public void setCategory22() {
        this.setCategory((byte) 22);
    }

    public void setCategory21() {
        this.setCategory((byte) 21);
    }

    public void setCategory20() {
        this.setCategory((byte) 20);
    }

    public void setCategory19() {
        this.setCategory((byte) 19);
    }

    public void setCategory18() {
        this.setCategory((byte) 18);
    }

    public void setCategory17() {
        this.setCategory((byte) 17);
    }

    public void setCategory16() {
        this.setCategory((byte) 16);
    }

    public void setCategory15() {
        this.setCategory((byte) 15);
    }

    public void setCategory14() {
        this.setCategory((byte) 14);
    }

    public void setCategory13() {
        this.setCategory((byte) 13);
    }

    public void setCategory12() {
        this.setCategory((byte) 12);
    }

    public void setCategory11() {
        this.setCategory((byte) 11);
    }

    public void setCategory10() {
        this.setCategory((byte) 10);
    }

    public void setCategory9() {
        this.setCategory((byte) 9);
    }

    public void setCategory8() {
        this.setCategory((byte) 8);

    }

    public void setCategory7() {
        this.setCategory((byte) 7);
    }

    public void setCategory6() {
        this.setCategory((byte) 6);
    }

    public void setCategory5() {
        this.setCategory((byte) 5);
    }

    public void setCategory4() {
        this.setCategory((byte) 4);
    }

    public void setCategory3() {
        this.setCategory((byte) 3);
    }

    public void setCategory2() {
        this.setCategory((byte) 2);
    }

    public void setCategory1() {
        this.setCategory((byte) 1);
    }

    public void setCategory0() {
        this.setCategory((byte) 0);
    }

    /**
     * Builds a new scenario with its own buffer that keeps only the category; ctype is not carried
     * over, so the clone's getCtype falls back to NewsSdk.
     */
    public ONewsScenario cloneWithType5() {
        return create((byte) 5, (byte) 5, getCategoryValue());
    }

    public ONewsScenario cloneWithType4() {
        return create((byte) 4, (byte) 4, getCategoryValue());
    }

    /**
     * 频道id
     */
    String ctype;

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    /**
     * While ctype is null, each call asks NewsSdk again, so a change to the SDK's supported ctype
     * shows up here until setCtype stores a non-null value.
     */
    public String getCtype() {
        if (ctype != null)
            return ctype;
        return NewsSdk.INSTAMCE.getSupportedCType();
    }

    /**
     * True for scenarios made by cloneWithType4 or by create with type and location both 4.
     */
    public boolean isTypeAndLocation4() {
        return getType() == 4 && getLocation() == 4;
    }

    public static final Creator<ONewsScenario> CREATOR = new Creator<ONewsScenario>() {

        @Override
        public ONewsScenario[] newArray(int size) {
            return new ONewsScenario[size];
        }

        @Override
        public ONewsScenario createFromParcel(Parcel source) {
            return new ONewsScenario(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (table id, then raw ctype) must match the Parcel constructor, which
        // reads the same two strings in that order.
        dest.writeString(getTableId());
        dest.writeString(ctype);
    }


}
