/*
 * Stores three values, deaily_minus, plant_log_id and image, behind plain getters and setters with
 * no logic. A new instance holds 0, 0 and null.
 */
package com.example.basebean.bean;

public class PlantBean {

    private int deaily_minus;
    private int plant_log_id;
    private String image;

    public int getDeaily_minus() {
        return deaily_minus;
    }

    public void setDeaily_minus(int deaily_minus) {
        this.deaily_minus = deaily_minus;
    }

    public int getPlant_log_id() {
        return plant_log_id;
    }

    public void setPlant_log_id(int plant_log_id) {
        this.plant_log_id = plant_log_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
