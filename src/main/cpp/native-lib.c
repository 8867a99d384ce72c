/* native-lib: every server URL of Common/Constants.java, built from one base URL that the
 * build passes in (-DBASE_URL, the pom property server.base.url). */
#include <jni.h>

#ifndef BASE_URL
#define BASE_URL "http://localhost/"
#endif

#define URL(name, value) \
    JNIEXPORT jstring JNICALL Java_com_gallenor_vapps_delicious_recipe_Common_Constants_##name(JNIEnv *env, jclass cls) { \
        return (*env)->NewStringUTF(env, value); \
    }

URL(MainPlayStoreAppURL, "https://play.google.com/store/apps/details?id=com.gallenor.vapps.delicious.recipe")
URL(MainPlayStoreRateURL, "market://details?id=com.gallenor.vapps.delicious.recipe")
URL(MainEmailDeveloperURL, "mailto:gallenorvapps@gmail.com")
URL(MainTipURL, BASE_URL "tip.php")
URL(AddURL, BASE_URL "ads.xml")
URL(UPLOADURL, BASE_URL "upload.php")
URL(FestiveURL, BASE_URL "festive.php")
URL(JustYouURL, BASE_URL "justyou.php")
URL(ImageGetURL, BASE_URL "images/")
URL(ChefDeskURL, BASE_URL "chefdesk.php")
URL(SharedCollapsingURL, BASE_URL "recipe.php?DRRecipeTitle=")
URL(CollapsingToolURL, BASE_URL "recipe.php?DRId=")
URL(IngrNextURL, BASE_URL "ingredient.php?name=")
URL(QuickEasyURL, BASE_URL "quickeasy.php")
URL(RecentPostURL, BASE_URL "recent.php")
URL(RecipeChoiceURLMain, BASE_URL "categories.php")
URL(RecipeChoiceURLOne, BASE_URL "subcategories.php?DRCategory=")
URL(RecipeChoiceURLTwo, BASE_URL "regions.php?DRCategory=")
URL(RecipeChoiceListURL, BASE_URL "choicelist.php?DRCategory=")
URL(MyRecipeURL, BASE_URL "myrecipes.php?SendersEmail=")
URL(RecipecommentURL, BASE_URL "addcomment.php?")
URL(RecipeHealthURL, BASE_URL "health.php")
URL(RecipeCaloryURL, BASE_URL "calory.php")
URL(ShowCommentsURL, BASE_URL "comments.php?DRId=")
URL(PostRecipeURL, BASE_URL "postrecipe.php?Prefix=")
