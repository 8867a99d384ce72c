/*
 * Plain data holder of six String fields with one getter and one setter each. No value is
 * validated or converted, so fields such as RecipeViews stay text and callers must parse them.
 */
package com.gallenor.vapps.delicious.recipe.Models;

public class DataModel {
    private String RecipeViews;
    private String DRRecipeSummary;
    private String DRSubCategory;
    private String DRRecipeTitle;
    private String DRId;
    private String flag;

    /**
     * Leaves all six fields null until the setters fill them.
     */
    public DataModel(){
    }

    /**
     * All six parameters are Strings, so arguments given in the wrong order still compile; for
     * example, passing DRId last would store it in flag, and getDRId would return the fifth
     * argument instead.
     */
    public DataModel(String RecipeViews,String DRRecipeSummary,String DRSubCategory,String DRRecipeTitle,String DRId,String flag) {
        this.RecipeViews = RecipeViews;
        this.DRRecipeSummary = DRRecipeSummary;
        this.DRSubCategory = DRSubCategory;
        this.DRRecipeTitle = DRRecipeTitle;
        this.DRId = DRId;
        this.flag = flag;
    }

    public String getDRId() {
        return DRId;
    }

    public String getDRRecipeSummary() {
        return DRRecipeSummary;
    }

    public String getDRRecipeTitle() {
        return DRRecipeTitle;
    }

    public String getDRSubCategory() {
        return DRSubCategory;
    }

    public String getFlag() {
        return flag;
    }

    public String getRecipeViews() {
        return RecipeViews;
    }

    public void setDRId(String DRId){
        this.DRId = DRId;
    }

    public void setDRRecipeSummary(String DRRecipeSummary){
        this.DRRecipeSummary = DRRecipeSummary;
    }

    public void setDRRecipeTitle(String DRRecipeTitle){
        this.DRRecipeTitle = DRRecipeTitle;
    }

    public void setDRSubCategory(String DRSubCategory){
        this.DRSubCategory = DRSubCategory;
    }

    public void setFlag(String flag){
        this.flag = flag;
    }

    public void setRecipeViews(String RecipeViews){
        this.RecipeViews = RecipeViews;
    }
}
