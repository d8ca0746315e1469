/*
 * Describes one drawer entry: a title, image text and an optional description, plus id, owner,
 * status and timestamp fields that only the widest constructor fills. The shorter constructors
 * leave the other fields at their defaults (null, 0 or false). Getters exist only for title, image
 * and description.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class DrawerContent
{
    private String title;
    private String image;
    private String description;
    private int id;
    private boolean isCounterVisible = false;
    String user_id;
    boolean status;
    String created;

    private String modified1;

    public DrawerContent()
    {

    }

    public DrawerContent(String title, String image)
    {
        this.title = title;
        this.image= image;
    }


    public DrawerContent(String title, String image,String description)
    {
        this.title = title;
        this.image= image;
        this.description=description;
    }

    /**
     * Passing null for status throws NullPointerException, because the Boolean unboxes into the
     * primitive field.
     */
    public DrawerContent(String title, String image,String description,  int id,   String user_id, Boolean status, String created, String modified) {
        this.title = title;
        this.image= image;
        this.id=id;
        this.user_id=user_id;
        this.status=status;
        this.created=created;
        this.modified1=modified;
        // modified1 was assigned on the line above, so both modified fields end up holding the
        // same passed value.
        this.modified=modified1;
        this.description=description;
    }

    String modified;
    public String getTitle()
    {
        return title;
    }

    public String getImage()
    {
        return image;
    }

    public String getDescription() {
        return description;
    }


    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Stores the resource id as its decimal text, so 42 becomes "42" and getImage returns a string
     * in every case.
     */
    public void setImage(int imageResId)
    {
        this.image=String.valueOf(imageResId);
    }

    public void setDescription(String description) {
        this.description = description;
    }


}
