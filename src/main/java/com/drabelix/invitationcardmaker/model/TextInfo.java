/*
 * A mutable model of one text on a card, covering its content, lock state, alpha, position, size,
 * rotation, font, colours, shadow, spacing, alignment and background. The full constructor fills
 * every field except BG_ALPHA, which only setBG_ALPHA sets. copy gives a separate object that a
 * caller can change without touching this one.
 */
package com.drabelix.invitationcardmaker.model;

/** A text element of a card, with its style and place. */
public class TextInfo implements Cloneable {

    private int TEMPLATE_ID;
    private int ORDER;
    private String TEXT;
    private int ITALIC;
    private int LOCK_UNLOCK;
    private int TEXT_ALPHA;
    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    private float ROTATION;
    private String FONT_NAME;
    private int TEXT_COLOR;
    private int SHADOW_COLOR;
    private int SHADOW_PROG;
    private float LINE_SPACING;
    private float LETTER_SPACING;
    private int ALIGNMENT;
    private int BG_COLOR;
    private String BG_DRAWABLE;
    private String TYPE;
    private String FIELD_TWO;
    /**
     * Not among the full constructor's parameters, so it stays 0 until setBG_ALPHA is called.
     */
    private int BG_ALPHA;

    /**
     * Leaves every int and float at 0 and every string at null until the setters run.
     */
    public TextInfo() {
    }

    /** The template loader passes every stored value; the ones no code reads are not kept. */
    public TextInfo(int TEMPLATE_ID, int ORDER, String TEXT, float TEXT_SIZE, int FONT_STYLE, int BOLD, int ITALIC, int STRIKE, int UNDERLINE, int LOCK_UNLOCK, int TEXT_ALPHA, float POS_X, float POS_Y, int WIDTH, int HEIGHT, float ROTATION, String FONT_NAME, int TEXT_COLOR, int SHADOW_COLOR, int SHADOW_PROG, float LINE_SPACING, float LETTER_SPACING, int ALIGNMENT, int BG_COLOR, String BG_DRAWABLE, String TYPE, String FIELD_TWO) {
        this.TEMPLATE_ID = TEMPLATE_ID;
        this.ORDER = ORDER;
        this.TEXT = TEXT;
        this.ITALIC = ITALIC;
        this.LOCK_UNLOCK = LOCK_UNLOCK;
        this.TEXT_ALPHA = TEXT_ALPHA;
        this.POS_X = POS_X;
        this.POS_Y = POS_Y;
        this.WIDTH = WIDTH;
        this.HEIGHT = HEIGHT;
        this.ROTATION = ROTATION;
        this.FONT_NAME = FONT_NAME;
        this.TEXT_COLOR = TEXT_COLOR;
        this.SHADOW_COLOR = SHADOW_COLOR;
        this.SHADOW_PROG = SHADOW_PROG;
        this.LINE_SPACING = LINE_SPACING;
        this.LETTER_SPACING = LETTER_SPACING;
        this.ALIGNMENT = ALIGNMENT;
        this.BG_COLOR = BG_COLOR;
        this.BG_DRAWABLE = BG_DRAWABLE;
        this.TYPE = TYPE;
        this.FIELD_TWO = FIELD_TWO;
    }

    /** An independent copy, so a duplicate or an undo step does not share this text's model. */
    public TextInfo copy() {
        // Object.clone copies each field, and every field here is a primitive or an immutable
        // String, so the shallow copy shares nothing that can change.
        try {
            return (TextInfo) clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so clone does not throw here; the catch only turns
            // the checked exception into an error.
            throw new AssertionError(e);
        }
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public int getORDER() {
        return ORDER;
    }

    public void setORDER(int ORDER) {
        this.ORDER = ORDER;
    }

    public String getTEXT() {
        return TEXT;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    public int getITALIC() {
        return ITALIC;
    }

    public void setITALIC(int ITALIC) {
        this.ITALIC = ITALIC;
    }

    public int getLOCK_UNLOCK() {
        return LOCK_UNLOCK;
    }

    public void setLOCK_UNLOCK(int LOCK_UNLOCK) {
        this.LOCK_UNLOCK = LOCK_UNLOCK;
    }

    public int getTEXT_ALPHA() {
        return TEXT_ALPHA;
    }

    public void setTEXT_ALPHA(int TEXT_ALPHA) {
        this.TEXT_ALPHA = TEXT_ALPHA;
    }

    public float getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public float getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public String getFONT_NAME() {
        return FONT_NAME;
    }

    public void setFONT_NAME(String FONT_NAME) {
        this.FONT_NAME = FONT_NAME;
    }

    public int getTEXT_COLOR() {
        return TEXT_COLOR;
    }

    public void setTEXT_COLOR(int TEXT_COLOR) {
        this.TEXT_COLOR = TEXT_COLOR;
    }

    public int getSHADOW_COLOR() {
        return SHADOW_COLOR;
    }

    public void setSHADOW_COLOR(int SHADOW_COLOR) {
        this.SHADOW_COLOR = SHADOW_COLOR;
    }

    public int getSHADOW_PROG() {
        return SHADOW_PROG;
    }

    public void setSHADOW_PROG(int SHADOW_PROG) {
        this.SHADOW_PROG = SHADOW_PROG;
    }

    public float getLINE_SPACING() {
        return LINE_SPACING;
    }

    public void setLINE_SPACING(float LINE_SPACING) {
        this.LINE_SPACING = LINE_SPACING;
    }

    public float getLETTER_SPACING() {
        return LETTER_SPACING;
    }

    public void setLETTER_SPACING(float LETTER_SPACING) {
        this.LETTER_SPACING = LETTER_SPACING;
    }

    public int getALIGNMENT() {
        return ALIGNMENT;
    }

    public void setALIGNMENT(int ALIGNMENT) {
        this.ALIGNMENT = ALIGNMENT;
    }

    public int getBG_COLOR() {
        return BG_COLOR;
    }

    public void setBG_COLOR(int BG_COLOR) {
        this.BG_COLOR = BG_COLOR;
    }

    public String getBG_DRAWABLE() {
        return BG_DRAWABLE;
    }

    public void setBG_DRAWABLE(String BG_DRAWABLE) {
        this.BG_DRAWABLE = BG_DRAWABLE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getFIELD_TWO() {
        return FIELD_TWO;
    }

    public void setFIELD_TWO(String FIELD_TWO) {
        this.FIELD_TWO = FIELD_TWO;
    }

    public int getBG_ALPHA() {
        return BG_ALPHA;
    }

    public void setBG_ALPHA(int BG_ALPHA) {
        this.BG_ALPHA = BG_ALPHA;
    }
}
