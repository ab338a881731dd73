/*
 * Holds one subject's int id and name, each written through a setter and read through a getter.
 */
package com.calvabex.imanageschool.Model;

/**
 * One subject from ResultInfo1 (Id, Name).
 */
public class SubjectModel {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
