/*
 * Mutable model of one card element: plain numeric and string fields plus an optional Bitmap, each
 * behind a getter and a setter that store values without checks. Code either builds it empty and
 * fills it through setters, or builds it from stored values with the long constructor. copy gives
 * a field-by-field duplicate for edits that must leave the original alone.
 */
package com.drabelix.invitationcardmaker.model;

import android.graphics.Bitmap;

/** A sticker element of a card, with its style and place. */
public class ElementInfo implements Cloneable {

    private int TEMPLATE_ID;
    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    /**
     * Both rotations are floats with no range limit; any value is kept as given.
     */
    private float ROTATION;
    private float Y_ROTATION;
    private String RES_ID;
    private String TYPE;
    private int ORDER;
    private int STC_COLOR;
    private int STC_OPACITY;
    private String STKR_PATH;
    private String COLORTYPE;
    private int STC_HUE;
    private int FIELD_ONE;
    private String FIELD_TWO;
    /**
     * The only mutable reference field, so copies made by copy share it.
     */
    private Bitmap BITMAP;
    private int LOCK_UNLOCK;

    /**
     * Leaves every field at 0, 0f or null, for callers that set the fields one by one.
     */
    public ElementInfo() {
    }

    /** The template loader passes every stored value; the ones no code reads are not kept. */
    public ElementInfo(int TEMPLATE_ID, float POS_X, float POS_Y, int WIDTH, int HEIGHT, float ROTATION, float Y_ROTATION, String RES_ID, String TYPE, int ORDER, int STC_COLOR, int STC_OPACITY, int X_ROTATE_PROG, int Y_ROTATE_PROG, int Z_ROTATE_PROG, int SCALE_PROG, String STKR_PATH, String COLORTYPE, int STC_HUE, int FIELD_ONE, String FIELD_TWO, String FIELD_THREE, String FIELD_FOUR, Bitmap BITMAP, Object TAG, int LOCK_UNLOCK) {
        this.TEMPLATE_ID = TEMPLATE_ID;
        this.POS_X = POS_X;
        this.POS_Y = POS_Y;
        this.WIDTH = WIDTH;
        this.HEIGHT = HEIGHT;
        this.ROTATION = ROTATION;
        this.Y_ROTATION = Y_ROTATION;
        this.RES_ID = RES_ID;
        this.TYPE = TYPE;
        this.ORDER = ORDER;
        this.STC_COLOR = STC_COLOR;
        this.STC_OPACITY = STC_OPACITY;
        this.STKR_PATH = STKR_PATH;
        this.COLORTYPE = COLORTYPE;
        this.STC_HUE = STC_HUE;
        this.FIELD_ONE = FIELD_ONE;
        this.FIELD_TWO = FIELD_TWO;
        // The Bitmap reference is stored as given, not copied.
        this.BITMAP = BITMAP;
        this.LOCK_UNLOCK = LOCK_UNLOCK;
    }

    /** An independent copy, so a duplicate or an undo step does not share this sticker's model. */
    public ElementInfo copy() {
        try {
            // Object.clone copies each field's value, so numbers and immutable Strings are
            // effectively independent, while BITMAP refers to the same Bitmap object in both.
            return (ElementInfo) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable; the catch exists only because
            // clone declares the checked exception.
            throw new AssertionError(e);
        }
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public float getPOS_X() {
        return POS_X;
    }

    /**
     * Setters neither validate nor notify anyone, so a view showing this element has to be updated
     * separately.
     */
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

    public float getY_ROTATION() {
        return Y_ROTATION;
    }

    public void setY_ROTATION(float Y_ROTATION) {
        this.Y_ROTATION = Y_ROTATION;
    }

    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public int getORDER() {
        return ORDER;
    }

    public void setORDER(int ORDER) {
        this.ORDER = ORDER;
    }

    public int getSTC_COLOR() {
        return STC_COLOR;
    }

    public void setSTC_COLOR(int STC_COLOR) {
        this.STC_COLOR = STC_COLOR;
    }

    public int getSTC_OPACITY() {
        return STC_OPACITY;
    }

    public void setSTC_OPACITY(int STC_OPACITY) {
        this.STC_OPACITY = STC_OPACITY;
    }

    public String getSTKR_PATH() {
        return STKR_PATH;
    }

    public void setSTKR_PATH(String STKR_PATH) {
        this.STKR_PATH = STKR_PATH;
    }

    public String getCOLORTYPE() {
        return COLORTYPE;
    }

    public void setCOLORTYPE(String COLORTYPE) {
        this.COLORTYPE = COLORTYPE;
    }

    public int getSTC_HUE() {
        return STC_HUE;
    }

    public void setSTC_HUE(int STC_HUE) {
        this.STC_HUE = STC_HUE;
    }

    public int getFIELD_ONE() {
        return FIELD_ONE;
    }

    public void setFIELD_ONE(int FIELD_ONE) {
        this.FIELD_ONE = FIELD_ONE;
    }

    public String getFIELD_TWO() {
        return FIELD_TWO;
    }

    public void setFIELD_TWO(String FIELD_TWO) {
        this.FIELD_TWO = FIELD_TWO;
    }

    public Bitmap getBITMAP() {
        return BITMAP;
    }

    /**
     * Replacing the bitmap does not recycle the old one; any other holder of it keeps it.
     */
    public void setBITMAP(Bitmap BITMAP) {
        this.BITMAP = BITMAP;
    }

    public int getLOCK_UNLOCK() {
        return LOCK_UNLOCK;
    }

    public void setLOCK_UNLOCK(int LOCK_UNLOCK) {
        this.LOCK_UNLOCK = LOCK_UNLOCK;
    }
}
