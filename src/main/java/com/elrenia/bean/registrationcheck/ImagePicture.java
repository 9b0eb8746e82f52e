/*
 * Holds twelve numbered slots, each made of an image path, an organ number and an organ name, all
 * as plain strings behind ordinary getters and setters. The slots share nothing: slot n is read
 * and written only through the accessors ending in n, and a slot that is never set stays null. No
 * method checks that the three fields of a slot are filled together or that slots are used in
 * order.
 */
package com.elrenia.bean.registrationcheck;

import java.io.Serializable;

public class ImagePicture implements Serializable
{

    /**
     * Fixed at 1L; changing it makes previously serialized ImagePicture data fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    //图片路径
    private String imagePath1;
    /**
     * Belongs with imagePath1 only by its numeric suffix; nothing ties the path, number and name
     * of a slot together beyond the shared digit.
     */
    private String organNumber1;
    private String organName1;


    //图片路径
    private String imagePath2;
    /**
     * Slot 2 follows the same pattern as slot 1; the class offers no indexed access, so code that
     * walks all slots must call each numbered getter by name.
     */
    private String organNumber2;
    private String organName2;


    //图片路径
    private String imagePath3;
    private String organNumber3;
    private String organName3;


    //图片路径
    private String imagePath4;
    private String organNumber4;
    private String organName4;


    //图片路径
    private String imagePath5;
    private String organNumber5;
    private String organName5;


    //图片路径
    private String imagePath6;
    private String organNumber6;
    private String organName6;


    //图片路径
    private String imagePath7;
    private String organNumber7;
    private String organName7;


    //图片路径
    private String imagePath8;
    private String organNumber8;
    private String organName8;


    //图片路径
    private String imagePath9;
    private String organNumber9;
    private String organName9;


    //图片路径
    private String imagePath10;
    private String organNumber10;
    private String organName10;


    //图片路径
    private String imagePath11;
    private String organNumber11;
    private String organName11;


    //图片路径
    private String imagePath12;
    private String organNumber12;
    private String organName12;

    /**
     * Returns the stored reference directly, which is null until setImagePath1 has been called.
     */
    public String getImagePath1() {
        return imagePath1;
    }

    /**
     * Stores the string as given, with no trimming, format check or null check; passing null
     * clears the slot's path.
     */
    public void setImagePath1(String imagePath1) {
        this.imagePath1 = imagePath1;
    }

    public String getOrganNumber1() {
        return organNumber1;
    }

    /**
     * Setting the number does not update organName1; the caller must set both if they are to
     * describe the same organ.
     */
    public void setOrganNumber1(String organNumber1) {
        this.organNumber1 = organNumber1;
    }

    public String getOrganName1() {
        return organName1;
    }

    public void setOrganName1(String organName1) {
        this.organName1 = organName1;
    }

    public String getImagePath2() {
        return imagePath2;
    }

    public void setImagePath2(String imagePath2) {
        this.imagePath2 = imagePath2;
    }

    public String getOrganNumber2() {
        return organNumber2;
    }

    public void setOrganNumber2(String organNumber2) {
        this.organNumber2 = organNumber2;
    }

    public String getOrganName2() {
        return organName2;
    }

    public void setOrganName2(String organName2) {
        this.organName2 = organName2;
    }

    /**
     * A caller testing for an empty slot must handle both null and an empty string, since the
     * setter stores either.
     */
    public String getImagePath3() {
        return imagePath3;
    }

    public void setImagePath3(String imagePath3) {
        this.imagePath3 = imagePath3;
    }

    public String getOrganNumber3() {
        return organNumber3;
    }

    public void setOrganNumber3(String organNumber3) {
        this.organNumber3 = organNumber3;
    }

    public String getOrganName3() {
        return organName3;
    }

    public void setOrganName3(String organName3) {
        this.organName3 = organName3;
    }

    /**
     * Like every getter here it has no side effects and can be called in any order.
     */
    public String getImagePath4() {
        return imagePath4;
    }

    public void setImagePath4(String imagePath4) {
        this.imagePath4 = imagePath4;
    }

    public String getOrganNumber4() {
        return organNumber4;
    }

    public void setOrganNumber4(String organNumber4) {
        this.organNumber4 = organNumber4;
    }

    public String getOrganName4() {
        return organName4;
    }

    public void setOrganName4(String organName4) {
        this.organName4 = organName4;
    }

    public String getImagePath5() {
        return imagePath5;
    }

    public void setImagePath5(String imagePath5) {
        this.imagePath5 = imagePath5;
    }

    public String getOrganNumber5() {
        return organNumber5;
    }

    public void setOrganNumber5(String organNumber5) {
        this.organNumber5 = organNumber5;
    }

    public String getOrganName5() {
        return organName5;
    }

    public void setOrganName5(String organName5) {
        this.organName5 = organName5;
    }

    public String getImagePath6() {
        return imagePath6;
    }

    /**
     * Overwrites slot 6's path without touching its number or name, so replacing only the image
     * leaves the old organ data in place.
     */
    public void setImagePath6(String imagePath6) {
        this.imagePath6 = imagePath6;
    }

    public String getOrganNumber6() {
        return organNumber6;
    }

    public void setOrganNumber6(String organNumber6) {
        this.organNumber6 = organNumber6;
    }

    public String getOrganName6() {
        return organName6;
    }

    public void setOrganName6(String organName6) {
        this.organName6 = organName6;
    }

    public String getImagePath7() {
        return imagePath7;
    }

    public void setImagePath7(String imagePath7) {
        this.imagePath7 = imagePath7;
    }

    public String getOrganNumber7() {
        return organNumber7;
    }

    public void setOrganNumber7(String organNumber7) {
        this.organNumber7 = organNumber7;
    }

    public String getOrganName7() {
        return organName7;
    }

    public void setOrganName7(String organName7) {
        this.organName7 = organName7;
    }

    public String getImagePath8() {
        return imagePath8;
    }

    public void setImagePath8(String imagePath8) {
        this.imagePath8 = imagePath8;
    }

    public String getOrganNumber8() {
        return organNumber8;
    }

    public void setOrganNumber8(String organNumber8) {
        this.organNumber8 = organNumber8;
    }

    /**
     * Returns organName8 whether or not imagePath8 is set; an organ name can exist in a slot that
     * has no image.
     */
    public String getOrganName8() {
        return organName8;
    }

    public void setOrganName8(String organName8) {
        this.organName8 = organName8;
    }

    public String getImagePath9() {
        return imagePath9;
    }

    public void setImagePath9(String imagePath9) {
        this.imagePath9 = imagePath9;
    }

    public String getOrganNumber9() {
        return organNumber9;
    }

    public void setOrganNumber9(String organNumber9) {
        this.organNumber9 = organNumber9;
    }

    public String getOrganName9() {
        return organName9;
    }

    public void setOrganName9(String organName9) {
        this.organName9 = organName9;
    }

    /**
     * Slots 10 to 12 behave exactly like slots 1 to 9.
     */
    public String getImagePath10() {
        return imagePath10;
    }

    public void setImagePath10(String imagePath10) {
        this.imagePath10 = imagePath10;
    }

    public String getOrganNumber10() {
        return organNumber10;
    }

    public void setOrganNumber10(String organNumber10) {
        this.organNumber10 = organNumber10;
    }

    public String getOrganName10() {
        return organName10;
    }

    public void setOrganName10(String organName10) {
        this.organName10 = organName10;
    }

    public String getImagePath11() {
        return imagePath11;
    }

    public void setImagePath11(String imagePath11) {
        this.imagePath11 = imagePath11;
    }

    public String getOrganNumber11() {
        return organNumber11;
    }

    public void setOrganNumber11(String organNumber11) {
        this.organNumber11 = organNumber11;
    }

    public String getOrganName11() {
        return organName11;
    }

    public void setOrganName11(String organName11) {
        this.organName11 = organName11;
    }

    /**
     * Slot 12 is the last slot; there is no thirteenth, so a thirteenth image has no field to go
     * into.
     */
    public String getImagePath12() {
        return imagePath12;
    }

    public void setImagePath12(String imagePath12) {
        this.imagePath12 = imagePath12;
    }

    public String getOrganNumber12() {
        return organNumber12;
    }

    public void setOrganNumber12(String organNumber12) {
        this.organNumber12 = organNumber12;
    }

    /**
     * Follows the getX/setX naming used for every field, so property names derived from the
     * accessors match field names such as organName12.
     */
    public String getOrganName12() {
        return organName12;
    }

    /**
     * Like the other setters it keeps only the latest value, so a second call replaces the first.
     */
    public void setOrganName12(String organName12) {
        this.organName12 = organName12;
    }
}
