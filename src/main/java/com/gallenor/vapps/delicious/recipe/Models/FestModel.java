/*
 * Plain data holder of thirteen String fields describing one item, with one getter and one setter
 * for each field. It can be built with every field, or with only the four fields image, title,
 * RecipeViews and DRRecipeSummary. Nothing is validated or parsed, so times, serves and view
 * counts are all kept as text, and every field can be null. Unlike the other setters, setImage
 * returns the value it stored.
 */
package com.gallenor.vapps.delicious.recipe.Models;

public class FestModel {
    private String image;
    private String title;
    private String RecipeViews;
    private String DRRecipeSummary;
    private String DRId;
    private String CookTimeMin;
    private String DRPreparationTime;
    private String DRServes;
    private String DRReqIngredients;
    private String DRRecipeMethod;
    private String DRServingMethod;
    private String RecipeSpecialNote;
    private String DisplayStatus;

    /**
     * Leaves all thirteen fields null until they are set.
     */
    public FestModel(){
    }

    /**
     * Fills only image, title, RecipeViews and DRRecipeSummary. The other nine fields, including
     * DRId, stay null, so getDRId on an object built this way returns null until setDRId is
     * called.
     */
    public FestModel(String image,String title,String RecipeViews,String DRRecipeSummary) {
        this.image = image;
        this.title = title;
        this.RecipeViews = RecipeViews;
        this.DRRecipeSummary = DRRecipeSummary;
    }

    /**
     * The parameters are all Strings, in the same order as the field declarations. A mix-up still
     * compiles; for example, swapping CookTimeMin and DRPreparationTime stores each time in the
     * other field.
     */
    public FestModel(String image,String title,String RecipeViews,String DRRecipeSummary,String DRId,String CookTimeMin,
                     String DRPreparationTime,String DRServes,String DRReqIngredients,String DRRecipeMethod,
                     String DRServingMethod,String RecipeSpecialNote,String DisplayStatus) {
        this.image = image;
        this.title = title;
        this.RecipeViews = RecipeViews;
        this.DRRecipeSummary = DRRecipeSummary;
        this.DRId = DRId;
        this.CookTimeMin = CookTimeMin;
        this.DRPreparationTime = DRPreparationTime;
        this.DRServes = DRServes;
        this.DRReqIngredients = DRReqIngredients;
        this.DRRecipeMethod = DRRecipeMethod;
        this.DRServingMethod = DRServingMethod;
        this.RecipeSpecialNote = RecipeSpecialNote;
        this.DisplayStatus = DisplayStatus;
    }

    public String getCookTimeMin() {
        return CookTimeMin;
    }

    public String getDRId() {
        return DRId;
    }

    public String getDRPreparationTime() {
        return DRPreparationTime;
    }

    public String getDRRecipeMethod() {
        return DRRecipeMethod;
    }

    public String getDRRecipeSummary() {
        return DRRecipeSummary;
    }

    public String getDRReqIngredients() {
        return DRReqIngredients;
    }

    public String getDRServes() {
        return DRServes;
    }

    public String getDRServingMethod() {
        return DRServingMethod;
    }

    public String getDisplayStatus() {
        return DisplayStatus;
    }

    public String getImage() {
        return image;
    }

    public String getRecipeSpecialNote() {
        return RecipeSpecialNote;
    }

    public String getRecipeViews() {
        return RecipeViews;
    }

    public String getTitle() {
        return title;
    }

    public void setCookTimeMin(String CookTimeMin){
        this.CookTimeMin = CookTimeMin;
    }

    public void setDRId(String DRId){
        this.DRId = DRId;
    }

    public void setDRPreparationTime(String DRPreparationTime){
        this.DRPreparationTime = DRPreparationTime;
    }

    public void setDRRecipeMethod(String DRRecipeMethod){
        this.DRRecipeMethod = DRRecipeMethod;
    }

    public void setDRRecipeSummary(String DRRecipeSummary){
        this.DRRecipeSummary = DRRecipeSummary;
    }

    public void setDRReqIngredients(String DRReqIngredients){
        this.DRReqIngredients = DRReqIngredients;
    }

    public void setDRServes(String DRServes){
        this.DRServes = DRServes;
    }

    public void setDRServingMethod(String DRServingMethod){
        this.DRServingMethod = DRServingMethod;
    }

    public void setDisplayStatus(String DisplayStatus){
        this.DisplayStatus = DisplayStatus;
    }

    /**
     * Returns the argument it just stored, so a caller can assign the image and use it in one
     * expression; every other setter returns nothing.
     */
    public String setImage(String image) {
        this.image = image;
        return image;
    }

    public void setRecipeSpecialNote(String RecipeSpecialNote){
        this.RecipeSpecialNote = RecipeSpecialNote;
    }

    public void setRecipeViews(String RecipeViews){
        this.RecipeViews = RecipeViews;
    }

    public void setTitle(String title){
        this.title = title;
    }
}
