/*
 * Stand-in for the Grafixator level library, written for this game: it reads a level file (see
 * GrafixatorFileLoader) into a one-layer TiledMap whose tiles show their id's cell of the
 * configured sprite sheet, and draws that layer.
 */
package com.grafixator;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.grafixator.loader.GrafixatorFileLoader;
import com.grafixator.model.GrafixatorConfiguration;

public class GrafixatorGame {

    private static final int LAYER_WIDTH = 40;
    private static final int LAYER_HEIGHT = 36;

    public TiledMap tiledMap;
    public String userData;
    public int tileWidth;
    public int tileHeight;

    private final GrafixatorConfiguration configuration;
    private OrthogonalTiledMapRenderer renderer;

    public GrafixatorGame(GrafixatorConfiguration configuration) {
        this.configuration = configuration;
        this.tileWidth = configuration.tileWidth;
        this.tileHeight = configuration.tileHeight;
    }

    /**
     * A tile that owns its region: setting a region gives it a fresh copy of the one handed in,
     * so neither a region read from it earlier nor a shared region handed in changes with it.
     */
    static class OwnRegionTile extends StaticTiledMapTile {
        OwnRegionTile(TextureRegion region) {
            super(new TextureRegion(region));
        }

        @Override
        public void setTextureRegion(TextureRegion textureRegion) {
            super.setTextureRegion(new TextureRegion(textureRegion));
        }
    }

    public GrafixatorGame loadGrafixatorGame(String path, SpriteBatch batch) {
        String[] lines = GrafixatorFileLoader.readLines(path, configuration.useExternalFileLocation);
        userData = lines[0].trim();
        int[][] ids = GrafixatorFileLoader.layerData(lines, LAYER_WIDTH, LAYER_HEIGHT);
        TextureRegion[][] sheet = TextureRegion.split(new Texture(configuration.spriteSheetName), tileWidth, tileHeight);
        TiledMapTileLayer layer = new TiledMapTileLayer(LAYER_WIDTH, LAYER_HEIGHT, tileWidth, tileHeight);
        layer.setName("ReptonLayer");
        for (int row = 0; row < LAYER_HEIGHT; row++) {
            for (int x = 0; x < LAYER_WIDTH; x++) {
                int id = ids[row][x];
                if (id != 0) {
                    OwnRegionTile tile = new OwnRegionTile(sheet[(id - 1) / 16][(id - 1) % 16]);
                    tile.setId(id);
                    TiledMapTileLayer.Cell cell = new TiledMapTileLayer.Cell();
                    cell.setTile(tile);
                    layer.setCell(x, LAYER_HEIGHT - 1 - row, cell);
                }
            }
        }
        tiledMap = new TiledMap();
        tiledMap.getLayers().add(layer);
        renderer = new OrthogonalTiledMapRenderer(tiledMap, 1, batch);
        return this;
    }

    /**
     * Draws the first noLayers layers in the camera's view, as the cells are now.
     */
    public void render(SpriteBatch batch, OrthographicCamera camera, int noLayers) {
        renderer.setView(camera);
        int[] layers = new int[Math.min(noLayers, tiledMap.getLayers().size())];
        for (int i = 0; i < layers.length; i++) {
            layers[i] = i;
        }
        renderer.render(layers);
    }
}
