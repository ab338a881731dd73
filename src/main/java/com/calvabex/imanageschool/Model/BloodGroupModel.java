package com.calvabex.imanageschool.Model;

/**
 * One blood group of the BloodGroup list.
 */
public class BloodGroupModel {
    int Id;
    String Name;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
