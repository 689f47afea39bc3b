/*
 * SQLite store for saved card designs in three tables. TEMPLATES holds one row per design, and
 * TEXT_INFO and COMPONENT_INFO hold its texts and components, linked only by the TEMPLATE_ID value
 * each row carries. Saving must go in order: call insertTemplate first, then set its returned id
 * as TEMPLATE_ID on every TextInfo and ElementInfo passed to insertTextInfo and addComponent.
 * Loading mirrors this: getTemplates lists designs of one type, and each design's id fetches its
 * texts and components sorted by ORDER_.
 */
package utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drabelix.invitationcardmaker.model.ElementInfo;
import com.drabelix.invitationcardmaker.model.TemplateInfo;
import com.drabelix.invitationcardmaker.model.TextInfo;

import java.util.ArrayList;

/**
 * The card database: saved designs (templates) with their texts and stickers.
 */
public class CardTemplate extends SQLiteOpenHelper {

    /**
     * Table names shared by the CREATE statements, the inserts and the queries.
     */
    private static final String TEMPLATES = "TEMPLATES";
    private static final String TEXT_INFO = "TEXT_INFO";
    private static final String COMPONENT_INFO = "COMPONENT_INFO";

    private CardTemplate(Context context) {
        // The file is card_templates.db at schema version 1. SQLiteOpenHelper opens it on the
        // first getWritableDatabase or getReadableDatabase call and runs onCreate when the file
        // does not exist yet.
        super(context, "card_templates.db", null, 1);
    }

    public static CardTemplate getInstance(Context context) {
        // Each call builds a new helper. The application context is used, so the helper holds no
        // activity.
        return new CardTemplate(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // TEMPLATE_ID is AUTOINCREMENT, so ids only grow and are not reused after deletes;
        // ordering by id therefore lists designs oldest first.
        db.execSQL("CREATE TABLE " + TEMPLATES + " (TEMPLATE_ID INTEGER PRIMARY KEY AUTOINCREMENT, THUMB_URI TEXT, FRAME_NAME TEXT,"
                + " RATIO TEXT, PROFILE_TYPE TEXT, SEEK_VALUE TEXT, TYPE TEXT, TEMP_PATH TEXT, TEMPCOLOR TEXT, OVERLAY_NAME TEXT,"
                + " OVERLAY_OPACITY INTEGER, OVERLAY_BLUR INTEGER)");
        // TEMPLATE_ID in the child tables is a plain INTEGER with no foreign-key constraint, so
        // the link exists only in the values the code writes. ORDER is an SQL keyword, which is
        // why the column is ORDER_.
        db.execSQL("CREATE TABLE " + TEXT_INFO + " (TEXT_ID INTEGER PRIMARY KEY AUTOINCREMENT, TEMPLATE_ID INTEGER, TEXT TEXT,"
                + " FONT_NAME TEXT, TEXT_COLOR INTEGER, TEXT_ALPHA INTEGER, SHADOW_COLOR INTEGER, SHADOW_PROG INTEGER,"
                + " BG_DRAWABLE TEXT, BG_COLOR INTEGER, BG_ALPHA INTEGER, POS_X REAL, POS_Y REAL, WIDTH INTEGER, HEIGHT INTEGER,"
                + " ROTATION REAL, TYPE TEXT, ORDER_ INTEGER, FIELD_TWO TEXT)");
        db.execSQL("CREATE TABLE " + COMPONENT_INFO + " (COMP_ID INTEGER PRIMARY KEY AUTOINCREMENT, TEMPLATE_ID INTEGER, POS_X REAL,"
                + " POS_Y REAL, WIDTH INTEGER, HEIGHT INTEGER, ROTATION REAL, Y_ROTATION REAL, RES_ID TEXT, TYPE TEXT, ORDER_ INTEGER,"
                + " STC_COLOR INTEGER, STC_OPACITY INTEGER, STKR_PATH TEXT, COLORTYPE TEXT, STC_HUE INTEGER, FIELD_ONE INTEGER,"
                + " FIELD_TWO TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the design; its new id. */
    public long insertTemplate(TemplateInfo info) {
        // Every design column except TEMPLATE_ID is written; SQLite assigns the id.
        ContentValues values = new ContentValues();
        values.put("THUMB_URI", info.getTHUMB_URI());
        values.put("FRAME_NAME", info.getFRAME_NAME());
        values.put("RATIO", info.getRATIO());
        values.put("PROFILE_TYPE", info.getPROFILE_TYPE());
        values.put("SEEK_VALUE", info.getSEEK_VALUE());
        values.put("TYPE", info.getTYPE());
        values.put("TEMP_PATH", info.getTEMP_PATH());
        values.put("TEMPCOLOR", info.getTEMPCOLOR());
        values.put("OVERLAY_NAME", info.getOVERLAY_NAME());
        values.put("OVERLAY_OPACITY", info.getOVERLAY_OPACITY());
        values.put("OVERLAY_BLUR", info.getOVERLAY_BLUR());
        // insert returns the new row id, or -1 when the insert fails. That id is what the child
        // rows must carry.
        return getWritableDatabase().insert(TEMPLATES, null, values);
    }

    public void insertTextInfo(TextInfo info) {
        ContentValues values = new ContentValues();
        // Must already hold the id returned by insertTemplate, or getTextInfoList will never find
        // this row.
        values.put("TEMPLATE_ID", info.getTEMPLATE_ID());
        values.put("TEXT", info.getTEXT());
        values.put("FONT_NAME", info.getFONT_NAME());
        values.put("TEXT_COLOR", info.getTEXT_COLOR());
        values.put("TEXT_ALPHA", info.getTEXT_ALPHA());
        values.put("SHADOW_COLOR", info.getSHADOW_COLOR());
        values.put("SHADOW_PROG", info.getSHADOW_PROG());
        values.put("BG_DRAWABLE", info.getBG_DRAWABLE());
        values.put("BG_COLOR", info.getBG_COLOR());
        values.put("BG_ALPHA", info.getBG_ALPHA());
        values.put("POS_X", info.getPOS_X());
        values.put("POS_Y", info.getPOS_Y());
        values.put("WIDTH", info.getWIDTH());
        values.put("HEIGHT", info.getHEIGHT());
        values.put("ROTATION", info.getROTATION());
        values.put("TYPE", info.getTYPE());
        // Reads sort a design's texts by this value.
        values.put("ORDER_", info.getORDER());
        values.put("FIELD_TWO", info.getFIELD_TWO());
        // The row id is not returned. Each insert stands alone, with no transaction spanning a
        // design's rows.
        getWritableDatabase().insert(TEXT_INFO, null, values);
    }

    public void addComponent(ElementInfo info) {
        ContentValues values = new ContentValues();
        // The same rule applies as for texts: the design's id must be set first.
        values.put("TEMPLATE_ID", info.getTEMPLATE_ID());
        values.put("POS_X", info.getPOS_X());
        values.put("POS_Y", info.getPOS_Y());
        values.put("WIDTH", info.getWIDTH());
        values.put("HEIGHT", info.getHEIGHT());
        values.put("ROTATION", info.getROTATION());
        values.put("Y_ROTATION", info.getY_ROTATION());
        values.put("RES_ID", info.getRES_ID());
        // TYPE is part of the read filter, so it must equal the type later passed to
        // getComponentInfoList.
        values.put("TYPE", info.getTYPE());
        values.put("ORDER_", info.getORDER());
        values.put("STC_COLOR", info.getSTC_COLOR());
        values.put("STC_OPACITY", info.getSTC_OPACITY());
        values.put("STKR_PATH", info.getSTKR_PATH());
        values.put("COLORTYPE", info.getCOLORTYPE());
        values.put("STC_HUE", info.getSTC_HUE());
        values.put("FIELD_ONE", info.getFIELD_ONE());
        values.put("FIELD_TWO", info.getFIELD_TWO());
        getWritableDatabase().insert(COMPONENT_INFO, null, values);
    }

    /** The designs of the given type, oldest first. */
    public ArrayList<TemplateInfo> getTemplates(String type) {
        ArrayList<TemplateInfo> templates = new ArrayList<>();
        // TYPE must match exactly. A null type cannot be bound as a selection argument and makes
        // the query throw.
        try (Cursor c = getReadableDatabase().query(TEMPLATES, null, "TYPE = ?", new String[] {type}, null, null, "TEMPLATE_ID")) {
            // No matching rows give an empty list, never null. Try-with-resources closes the
            // cursor even if a read throws.
            while (c.moveToNext()) {
                TemplateInfo info = new TemplateInfo();
                // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing
                // from the result.
                info.setTEMPLATE_ID(c.getInt(c.getColumnIndexOrThrow("TEMPLATE_ID")));
                info.setTHUMB_URI(c.getString(c.getColumnIndexOrThrow("THUMB_URI")));
                info.setFRAME_NAME(c.getString(c.getColumnIndexOrThrow("FRAME_NAME")));
                info.setRATIO(c.getString(c.getColumnIndexOrThrow("RATIO")));
                info.setPROFILE_TYPE(c.getString(c.getColumnIndexOrThrow("PROFILE_TYPE")));
                info.setSEEK_VALUE(c.getString(c.getColumnIndexOrThrow("SEEK_VALUE")));
                info.setTYPE(c.getString(c.getColumnIndexOrThrow("TYPE")));
                info.setTEMP_PATH(c.getString(c.getColumnIndexOrThrow("TEMP_PATH")));
                info.setTEMPCOLOR(c.getString(c.getColumnIndexOrThrow("TEMPCOLOR")));
                info.setOVERLAY_NAME(c.getString(c.getColumnIndexOrThrow("OVERLAY_NAME")));
                info.setOVERLAY_OPACITY(c.getInt(c.getColumnIndexOrThrow("OVERLAY_OPACITY")));
                info.setOVERLAY_BLUR(c.getInt(c.getColumnIndexOrThrow("OVERLAY_BLUR")));
                templates.add(info);
            }
        }
        return templates;
    }

    public ArrayList<TextInfo> getTextInfoList(int templateId) {
        ArrayList<TextInfo> texts = new ArrayList<>();
        // ORDER_ sorts ascending; rows with equal ORDER_ come back in no guaranteed order.
        try (Cursor c = getReadableDatabase().query(TEXT_INFO, null, "TEMPLATE_ID = ?", new String[] {String.valueOf(templateId)}, null, null, "ORDER_")) {
            while (c.moveToNext()) {
                TextInfo info = new TextInfo();
                // TEMPLATE_ID comes from the argument rather than the row, and the row's TEXT_ID
                // is not read.
                info.setTEMPLATE_ID(templateId);
                info.setTEXT(c.getString(c.getColumnIndexOrThrow("TEXT")));
                info.setFONT_NAME(c.getString(c.getColumnIndexOrThrow("FONT_NAME")));
                info.setTEXT_COLOR(c.getInt(c.getColumnIndexOrThrow("TEXT_COLOR")));
                info.setTEXT_ALPHA(c.getInt(c.getColumnIndexOrThrow("TEXT_ALPHA")));
                info.setSHADOW_COLOR(c.getInt(c.getColumnIndexOrThrow("SHADOW_COLOR")));
                info.setSHADOW_PROG(c.getInt(c.getColumnIndexOrThrow("SHADOW_PROG")));
                info.setBG_DRAWABLE(c.getString(c.getColumnIndexOrThrow("BG_DRAWABLE")));
                info.setBG_COLOR(c.getInt(c.getColumnIndexOrThrow("BG_COLOR")));
                info.setBG_ALPHA(c.getInt(c.getColumnIndexOrThrow("BG_ALPHA")));
                // Positions are stored as REAL and read back as float.
                info.setPOS_X(c.getFloat(c.getColumnIndexOrThrow("POS_X")));
                info.setPOS_Y(c.getFloat(c.getColumnIndexOrThrow("POS_Y")));
                info.setWIDTH(c.getInt(c.getColumnIndexOrThrow("WIDTH")));
                info.setHEIGHT(c.getInt(c.getColumnIndexOrThrow("HEIGHT")));
                info.setROTATION(c.getFloat(c.getColumnIndexOrThrow("ROTATION")));
                info.setTYPE(c.getString(c.getColumnIndexOrThrow("TYPE")));
                info.setORDER(c.getInt(c.getColumnIndexOrThrow("ORDER_")));
                info.setFIELD_TWO(c.getString(c.getColumnIndexOrThrow("FIELD_TWO")));
                texts.add(info);
            }
        }
        return texts;
    }

    public ArrayList<ElementInfo> getComponentInfoList(int templateId, String type) {
        ArrayList<ElementInfo> elements = new ArrayList<>();
        // Rows are filtered on both design and TYPE, so each component type is fetched in a
        // separate call; COMP_ID is not read.
        try (Cursor c = getReadableDatabase().query(COMPONENT_INFO, null, "TEMPLATE_ID = ? AND TYPE = ?",
                new String[] {String.valueOf(templateId), type}, null, null, "ORDER_")) {
            while (c.moveToNext()) {
                ElementInfo info = new ElementInfo();
                info.setTEMPLATE_ID(templateId);
                info.setPOS_X(c.getFloat(c.getColumnIndexOrThrow("POS_X")));
                info.setPOS_Y(c.getFloat(c.getColumnIndexOrThrow("POS_Y")));
                info.setWIDTH(c.getInt(c.getColumnIndexOrThrow("WIDTH")));
                info.setHEIGHT(c.getInt(c.getColumnIndexOrThrow("HEIGHT")));
                info.setROTATION(c.getFloat(c.getColumnIndexOrThrow("ROTATION")));
                info.setY_ROTATION(c.getFloat(c.getColumnIndexOrThrow("Y_ROTATION")));
                info.setRES_ID(c.getString(c.getColumnIndexOrThrow("RES_ID")));
                info.setTYPE(c.getString(c.getColumnIndexOrThrow("TYPE")));
                info.setORDER(c.getInt(c.getColumnIndexOrThrow("ORDER_")));
                info.setSTC_COLOR(c.getInt(c.getColumnIndexOrThrow("STC_COLOR")));
                info.setSTC_OPACITY(c.getInt(c.getColumnIndexOrThrow("STC_OPACITY")));
                info.setSTKR_PATH(c.getString(c.getColumnIndexOrThrow("STKR_PATH")));
                info.setCOLORTYPE(c.getString(c.getColumnIndexOrThrow("COLORTYPE")));
                info.setSTC_HUE(c.getInt(c.getColumnIndexOrThrow("STC_HUE")));
                info.setFIELD_ONE(c.getInt(c.getColumnIndexOrThrow("FIELD_ONE")));
                info.setFIELD_TWO(c.getString(c.getColumnIndexOrThrow("FIELD_TWO")));
                elements.add(info);
            }
        }
        return elements;
    }
}
