/*
 * Builds a Repton3Level from a Tiled map's first layer and a transporter string. It parses the
 * transporters first. It then scans every cell column by column and copies tile ids into levelData
 * with the rows flipped. Boulders, eggs, spirits and fungus become objects in the level's lists,
 * and diamonds, crowns, eggs and spirits are counted. Cells that became objects are blanked in the
 * layer, so the map passed in is changed as well as read.
 */
package com.pelvira.repton3.loader;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.pelvira.repton3.Assets3;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.model.Boulder;
import com.pelvira.repton3.model.Fungus;
import com.pelvira.repton3.model.Monster;
import com.pelvira.repton3.model.Repton3Level;
import com.pelvira.repton3.model.Spirit;
import com.pelvira.repton3.model.Transporter;

import java.util.ArrayList;
import java.util.Random;

public class Repton3LevelLoader {

    /**
     * Top row index of levelData. A cell at layer y goes to row NO_ROWS - y, so y=0 lands in row
     * 35 and y=35 in row 0. Every index stays in range only when the layer is 36 cells high.
     */
    public static final int NO_ROWS = 35;

    public static Repton3Level loadLevel(TiledMap map, String transportersData, String scenarioName,
            String levelName, boolean modernGFX) {
        Random rand = new Random();
        Repton3Level repton3Level = new Repton3Level();
        repton3Level.scenarioName = scenarioName;
        repton3Level.levelName = levelName;
        // Only layer 0 is read, and it must be a TiledMapTileLayer or the cast throws
        // ClassCastException.
        TiledMapTileLayer landscapeLayer = (TiledMapTileLayer) map.getLayers().get(0);
        repton3Level.levelData = new int[landscapeLayer.getHeight()][landscapeLayer.getWidth()];
        repton3Level.bouldersList = new ArrayList<Boulder>();
        repton3Level.monstersList = new ArrayList<Monster>();
        repton3Level.spiritsList = new ArrayList<Spirit>();
        repton3Level.transportersList = new ArrayList<Transporter>();
        repton3Level.fungusList = new ArrayList<Fungus>();
        // Format: "fromXxfromY:toXxtoY;..."
        String transportersArray[] = transportersData.split(";");
        // Each entry such as "3x4:10x20" gives Transporter(3, 4, 10, 20), with the from x and y
        // before the colon and the to x and y after it. An empty transportersData still yields one
        // empty entry, and its missing ':' part throws ArrayIndexOutOfBoundsException. Non-numeric
        // parts throw NumberFormatException.
        for (String aTransporter : transportersArray) {
            String transporterXY[] = aTransporter.split(":");
            String tX[] = transporterXY[0].split("x");
            String tY[] = transporterXY[1].split("x");
            Transporter transport = new Transporter(Integer.valueOf(tX[0]), Integer.valueOf(tX[1]), Integer.valueOf(tY[0]), Integer.valueOf(tY[1]));
            repton3Level.transportersList.add(transport);
        }
        // noMonsters counts eggs, and noDiamonds counts diamonds, locks and cages. boulderId and
        // eggId number boulders and eggs separately, in scan order.
        int noDiamonds = 0;
        int noMonsters = 0;
        int noCrowns = 0;
        int noSpirits = 0;
        int boulderId = 0;
        int eggId = 0;
        for (int x = 0; x < landscapeLayer.getWidth(); x++)
            for (int y = 0; y < landscapeLayer.getHeight(); y++) {
                TiledMapTileLayer.Cell cell = landscapeLayer.getCell(x, y);
                if (cell == null) {
                    // A null cell is stored as Constants3.EMPTY rather than left at the array's
                    // default 0.
                    repton3Level.levelData[NO_ROWS - y][x] = Constants3.EMPTY;
                } else {
                    int id = cell.getTile().getId();
                    cell.getTile().getProperties();
                    repton3Level.levelData[NO_ROWS - y][x] = id;
                    if ((id == Constants3.BOULDER)
                            || (id == Constants3.EGG)) {
                        Boulder boulder = new Boulder();
                        boulder.arrayPosX = x;
                        // arrayPosY keeps the layer's y, not the flipped levelData row, while
                        // reptonStartY below holds the flipped row.
                        boulder.arrayPosY = y;
                        // Eggs always keep the tile's own image. With modernGFX each boulder
                        // instead picks one of four rock textures, and textureNumber records which
                        // one (0 to 3). Without modernGFX, textureNumber stays at its default 0.
                        if (modernGFX && id != Constants3.EGG) {
                            int random = rand.nextInt(4);
                            if (random == 0) {
                                boulder.textureNumber = 0;
                                boulder.boulderTexture = Assets3.rockTexture1;
                            } else if (random == 1) {
                                boulder.textureNumber = 1;
                                boulder.boulderTexture = Assets3.rockTexture2;
                            } else if (random == 2) {
                                boulder.textureNumber = 2;
                                boulder.boulderTexture = Assets3.rockTexture3;
                            } else {
                                boulder.textureNumber = 3;
                                boulder.boulderTexture = Assets3.rockTexture4;
                            }
                        } else {
                            boulder.boulderTexture = cell.getTile().getTextureRegion();
                        }
                        boulder.isMoving = false;
                        boulder.pixelsMoved = 0;
                        // Swapping in the empty texture stops the layer showing the object, while
                        // the Boulder keeps its own image in boulderTexture.
                        landscapeLayer.getCell(x, y).getTile()
                                .setTextureRegion(Assets3.emptyTexture);
                        repton3Level.bouldersList.add(boulder);
                        // Boulders are stored as 200 + index, eggs as 500 + index
                        if (id == Constants3.BOULDER) {
                            boulder.isEgg = false;
                            // Both kinds go into bouldersList, but each counter counts only its
                            // own kind, so the stored number is a per-kind ordinal and not a list
                            // index. For example, with an egg scanned first, the next boulder is
                            // stored as 200 while it sits at list index 1.
                            repton3Level.levelData[NO_ROWS - y][x] = boulderId + 200;
                            boulderId++;
                        }
                        if (id == Constants3.EGG) {
                            boulder.isEgg = true;
                            noMonsters++;
                            repton3Level.levelData[NO_ROWS - y][x] = eggId + 500;
                            eggId++;
                        }
                    } else if (id == Constants3.SPIRIT) {
                        Spirit spirit = new Spirit();
                        spirit.spiritAnimation = Assets3.spiritAnim;
                        spirit.spiritX = x;
                        spirit.spiritY = y;
                        landscapeLayer.getCell(x, y).getTile()
                                .setTextureRegion(Assets3.emptyTexture);
                        // Spirits leave EMPTY in levelData and exist only in spiritsList.
                        repton3Level.levelData[NO_ROWS - y][x] = Constants3.EMPTY;
                        repton3Level.spiritsList.add(spirit);
                        noSpirits++;
                    } else if (id == Constants3.FUNGUS) {
                        Fungus fungus = new Fungus();
                        fungus.fungusAnimation = Assets3.fungusAnim;
                        fungus.fungusX = x;
                        fungus.fungusY = y;
                        // Fungus removes the cell outright instead of blanking its image, yet
                        // levelData still keeps FUNGUS at that spot.
                        landscapeLayer.setCell(x, y, null);
                        repton3Level.levelData[NO_ROWS - y][x] = Constants3.FUNGUS;
                        repton3Level.fungusList.add(fungus);
                    } else if (id == Constants3.DIAMOND) {
                        repton3Level.levelData[NO_ROWS - y][x] = Constants3.DIAMOND;
                        noDiamonds++;
                    } else if (id == Constants3.LOCK) {
                        // Locks and cages add to the diamond count but keep their own id in
                        // levelData.
                        noDiamonds++;
                    } else if (id == Constants3.CAGE) {
                        noDiamonds++;
                    } else if (id == Constants3.CROWN) {
                        noCrowns++;
                    } else if (id == Constants3.REPTON) {
                        repton3Level.levelData[NO_ROWS - y][x] = Constants3.REPTON;
                        repton3Level.reptonStartX = x;
                        // Only the start row is flipped here. If several REPTON tiles exist, the
                        // last one scanned sets the start.
                        repton3Level.reptonStartY = NO_ROWS - y;
                        landscapeLayer.getCell(x, y).getTile()
                                .setTextureRegion(Assets3.emptyTexture);
                    }
                }
            }
        repton3Level.numberOfSpirits = noSpirits;
        repton3Level.numberOfCrowns = noCrowns;
        repton3Level.numberOfMonsters = noMonsters;
        repton3Level.numberOfDiamonds = noDiamonds;
        return repton3Level;
    }
}
