/*
 * Stand-in for the Grafixator level library's configuration, written for this game: it holds
 * the settings GameScreen3 gives before a level is loaded.
 */
package com.grafixator.model;

public class GrafixatorConfiguration {

    public boolean useBox2d;
    public boolean useBox2dLights;
    public boolean useParticleEngine;
    public String spriteSheetName;
    public int tileWidth;
    public int tileHeight;
    public boolean useExternalFileLocation;

    public void setUseBox2d(boolean useBox2d) {
        this.useBox2d = useBox2d;
    }

    public void setUseBox2dLights(boolean useBox2dLights) {
        this.useBox2dLights = useBox2dLights;
    }

    public void setUseParticleEngine(boolean useParticleEngine) {
        this.useParticleEngine = useParticleEngine;
    }

    public void setSpriteSheetName(String spriteSheetName) {
        this.spriteSheetName = spriteSheetName;
    }

    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }

    public void setTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
    }

    public void setUseExternalFileLocation(boolean useExternalFileLocation) {
        this.useExternalFileLocation = useExternalFileLocation;
    }
}
