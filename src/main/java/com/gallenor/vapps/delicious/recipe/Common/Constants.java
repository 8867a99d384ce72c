/*
 * Supplies the app's web endpoint strings as static constants, most of them fetched once from a
 * native library rather than written in Java. The static block loads that library, then each field
 * initializer calls its matching native method. All values are fixed when the class is first
 * initialized, and callers only read the fields. If loading fails, class initialization fails and
 * later access throws NoClassDefFoundError.
 */
package com.gallenor.vapps.delicious.recipe.Common;

public class Constants {
    static {
        System.loadLibrary("native-lib");
    }
    /**
     * The only value written in Java, so it needs no native code.
     */
    public static final String  Main_SamsungPlayStoreApp_URL = "http://apps.samsung.com/appquery/appDetail.as?appId=com.gallenor.vapps.delicious.recipe";
    /**
     * Each native getter is called once, during class initialization, and its result is kept in
     * the field; any null returned from native code is stored as is.
     */
    public static  final String  Main_PlayStoreApp_URL = MainPlayStoreAppURL();
    public static  final  String Main_PlayStoreRate_URL = MainPlayStoreRateURL();
    public static  final String Main_Email_Developer_URL = MainEmailDeveloperURL();
    public static  final String Main_Tip_URL = MainTipURL();
    public static  final String Add_URL = AddURL();
    public static  final String UPLOAD_URL = UPLOADURL();
    public static  final String Festive_URL = FestiveURL();
    public static  final String Just_You_URL = JustYouURL();
    public static  final String Image_Get_URL = ImageGetURL();
    public static  final String   Chef_Desk_URL = ChefDeskURL();
    public static  final String   Shared_Collapsing_URL = SharedCollapsingURL();
    public static  final String   Collapsing_Tool_URL = CollapsingToolURL();
    public static  final String   Ingr_Next_URL = IngrNextURL();
    public static  final String   Quick_Easy_URL = QuickEasyURL();
    public static  final String   Recent_Post_URL = RecentPostURL();
    public static  final String   Recipe_Choice_URL_Main = RecipeChoiceURLMain();
    public static  final String   Recipe_Choice_URL_One = RecipeChoiceURLOne();
    public static  final String   Recipe_Choice_URL_Two = RecipeChoiceURLTwo();
    public static  final String   Recipe_Choice_List_URL = RecipeChoiceListURL();
    public static  final String   MyRecipe_URL = MyRecipeURL();
    public static  final String   Recipe_comment_URL = RecipecommentURL();
    public static  final String   Recipe_Health_URL = RecipeHealthURL();
    public static  final String   Recipe_Calory_URL = RecipeCaloryURL();
    public static final String    ShowComments_URL = ShowCommentsURL();
    public static final String    Post_Recipe_URL = PostRecipeURL();
    /**
     * JNI binds each declaration by class, package and method name, so renaming a method or moving
     * this class requires matching changes in the native library.
     */
    public static native String MainPlayStoreAppURL();
    public static native String  MainPlayStoreRateURL();
    public static native String  MainEmailDeveloperURL();
    public static native String MainTipURL();
    public static native String AddURL();
    public  static  native String UPLOADURL();
    public static native String FestiveURL();
    public static native String JustYouURL();
    public static native String ImageGetURL();
    public static native String ChefDeskURL();
    public static native String SharedCollapsingURL();
    public static native String CollapsingToolURL();
    public static native String IngrNextURL();
    public static native String QuickEasyURL();
    public static native String RecentPostURL();
    public static native  String RecipeChoiceURLMain();
    public static native  String RecipeChoiceURLOne();
    public static native String RecipeChoiceURLTwo();
    public static native String RecipeChoiceListURL();
    public static native String MyRecipeURL();
    public static native String RecipecommentURL();
    public static native String RecipeHealthURL();
    public static native String RecipeCaloryURL();
    public static native String ShowCommentsURL();
    public static native String PostRecipeURL();
}
