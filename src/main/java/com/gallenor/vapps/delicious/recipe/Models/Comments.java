/*
 * Plain mutable holder pairing a comment's text with a name; the fields are package-private, so
 * code in the same package can read them without the getters.
 */
package com.gallenor.vapps.delicious.recipe.Models;

public class Comments {

    String Comment;
    String Name;


    public Comments(){
    }


    public Comments(String Comment,String Name) {
        this.Comment = Comment;
        this.Name = Name;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String v_comment)
    {
        Comment = v_comment;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }
}
