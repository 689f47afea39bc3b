/*
 * A mutable model of a whole card design: its id, thumbnail, frame, ratio, profile and type
 * strings, a path and colour, overlay name, opacity and blur, and the lists of its texts and
 * elements. It is a plain holder with a getter and setter per field and no checks, so whatever a
 * caller sets is returned unchanged. The two lists are stored by reference, so changing a list
 * obtained from the getter changes this design as well.
 */
package com.drabelix.invitationcardmaker.model;

import java.util.ArrayList;

/** A card design: its background and overlay settings, texts and stickers. */
public class TemplateInfo {

    /**
     * Zero until set, because an int field defaults to 0.
     */
    private int TEMPLATE_ID;
    private String THUMB_URI;
    private String FRAME_NAME;
    private String RATIO;
    private String PROFILE_TYPE;
    /**
     * Kept as a string even though its name suggests a slider value; callers parse it.
     */
    private String SEEK_VALUE;
    private String TYPE;
    private String TEMP_PATH;
    private String TEMPCOLOR;
    private String OVERLAY_NAME;
    /**
     * Opacity and blur are ints, unlike the string settings above, and both default to 0 until
     * set.
     */
    private int OVERLAY_OPACITY;
    private int OVERLAY_BLUR;
    /**
     * Null until setTextInfoArrayList is called; the setter keeps the caller's list rather than a
     * copy.
     */
    private ArrayList<TextInfo> textInfoArrayList;
    /**
     * The element models, stored and returned by reference; null until set.
     */
    private ArrayList<ElementInfo> elementInfoArrayList;

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public String getTHUMB_URI() {
        return THUMB_URI;
    }

    public void setTHUMB_URI(String THUMB_URI) {
        this.THUMB_URI = THUMB_URI;
    }

    public String getFRAME_NAME() {
        return FRAME_NAME;
    }

    public void setFRAME_NAME(String FRAME_NAME) {
        this.FRAME_NAME = FRAME_NAME;
    }

    public String getRATIO() {
        return RATIO;
    }

    public void setRATIO(String RATIO) {
        this.RATIO = RATIO;
    }

    public String getPROFILE_TYPE() {
        return PROFILE_TYPE;
    }

    public void setPROFILE_TYPE(String PROFILE_TYPE) {
        this.PROFILE_TYPE = PROFILE_TYPE;
    }

    public String getSEEK_VALUE() {
        return SEEK_VALUE;
    }

    public void setSEEK_VALUE(String SEEK_VALUE) {
        this.SEEK_VALUE = SEEK_VALUE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getTEMP_PATH() {
        return TEMP_PATH;
    }

    public void setTEMP_PATH(String TEMP_PATH) {
        this.TEMP_PATH = TEMP_PATH;
    }

    public String getTEMPCOLOR() {
        return TEMPCOLOR;
    }

    public void setTEMPCOLOR(String TEMPCOLOR) {
        this.TEMPCOLOR = TEMPCOLOR;
    }

    public String getOVERLAY_NAME() {
        return OVERLAY_NAME;
    }

    public void setOVERLAY_NAME(String OVERLAY_NAME) {
        this.OVERLAY_NAME = OVERLAY_NAME;
    }

    public int getOVERLAY_OPACITY() {
        return OVERLAY_OPACITY;
    }

    public void setOVERLAY_OPACITY(int OVERLAY_OPACITY) {
        this.OVERLAY_OPACITY = OVERLAY_OPACITY;
    }

    public int getOVERLAY_BLUR() {
        return OVERLAY_BLUR;
    }

    public void setOVERLAY_BLUR(int OVERLAY_BLUR) {
        this.OVERLAY_BLUR = OVERLAY_BLUR;
    }

    public ArrayList<TextInfo> getTextInfoArrayList() {
        return textInfoArrayList;
    }

    public void setTextInfoArrayList(ArrayList<TextInfo> textInfoArrayList) {
        this.textInfoArrayList = textInfoArrayList;
    }

    public ArrayList<ElementInfo> getElementInfoArrayList() {
        return elementInfoArrayList;
    }

    public void setElementInfoArrayList(ArrayList<ElementInfo> elementInfoArrayList) {
        this.elementInfoArrayList = elementInfoArrayList;
    }
}
