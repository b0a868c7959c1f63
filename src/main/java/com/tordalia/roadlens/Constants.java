/*
 * Server roots for the dash-cam platform. APP_ROADLENS_ENVIRONMENT picks the Environment whose
 * plant root RoadLensManager and CareyesLoginLoader post to.
 */
package com.tordalia.roadlens;

public class Constants {
    public enum Environment {
        RELEASE("https://plant.roadlens.example/api");

        private final String plantRoot;

        Environment(String plantRoot) {
            this.plantRoot = plantRoot;
        }

        public String getPlantRoot() {
            return plantRoot;
        }
    }

    public static final Environment APP_ROADLENS_ENVIRONMENT = Environment.RELEASE;
    public static final String FILE_URL = "https://file.roadlens.example";
    /** GenericVerticalActivity's "TYPE": the glance package page. */
    public static final int TYPE_FRAGMENT_GLANCE_PKG = 1;
}
