/*
 * Holds one loaded level: the levelData grid, the object lists, the start position, the totals
 * counted at load time, and running counters that start at zero.
 */
package com.pelvira.repton3.model;

import com.pelvira.repton3.Constants3;

import java.util.List;

public class Repton3Level {

    /**
     * Indexed [row][column]. Besides tile ids, it holds the 200-plus codes for boulders and the
     * 500-plus codes for eggs set by the loader.
     */
    public int[][] levelData;
    public int[][] otherLevelData;
    public List<Boulder> bouldersList;
    public List<Monster> monstersList;
    public List<Transporter> transportersList;
    public List<Spirit> spiritsList;
    public List<Fungus> fungusList;
    public String scenarioName;
    public String levelName;
    public int    reptonStartX;
    public int    reptonStartY;
    public int    numberOfDiamonds;
    public int    numberOfMonsters;
    public int    numberOfSpirits;
    public int    numberOfCrowns;
    public int    numberOfLives    = Constants3.NUMBER_OF_LIVES;
    public boolean showTAndSButtons = true;
    public int diamondsMunched = 0;
    public int earthMunched = 0;
    public int monstersKilled = 0;
    public int timeCapsulesCollected = 0;
    public int crownsCollected = 0;

}
