package com.objects;

public class CategoryData {
    private String id;
    private String name;
    private String image;
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
