/*
 * Checks that a level file written to external storage loads into the expected board, counters and
 * transporter list. The test builds a 36-row by 40-column grid of ids and writes it under a header
 * line. It loads the file through GrafixatorGame with the external file location switched on.
 * Repton3LevelLoader.loadLevel then turns the resulting tiled map and user data into a
 * Repton3Level, and the test asserts on that level.
 */
package com.pelvira.repton3.loader;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.grafixator.GrafixatorGame;
import com.grafixator.model.GrafixatorConfiguration;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.GameHarness;
import com.pelvira.repton3.model.Repton3Level;

import org.junit.BeforeClass;
import org.junit.Test;

public class Repton3LevelLoaderTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.start();
    }

    @Test
    public void loadsTheMapThatTheLevelFileReplacementReads() {
        // The grid is indexed [y][x], so grid[10][6] puts Repton at column 6, row 10, which the
        // test later expects as reptonStartX 6 and reptonStartY 10.
        int[][] grid = new int[36][40];
        grid[10][6] = Constants3.REPTON;
        grid[10][7] = Constants3.BOULDER;
        grid[12][7] = Constants3.BOULDER;
        grid[11][8] = Constants3.EGG;
        grid[9][9] = Constants3.SPIRIT;
        grid[9][10] = Constants3.DIAMOND;
        grid[9][11] = Constants3.DIAMOND;
        grid[9][12] = Constants3.LOCK;
        grid[9][13] = Constants3.CAGE;
        // The header line comes before the rows; the assertions show it yields two transporters,
        // the second with destination toX 7 and toY 8 from its "7x8" part.
        StringBuilder file = new StringBuilder("1x2:3x4;5x6:7x8\n");
        for (int[] row : grid) {
            for (int id : row) {
                file.append(id).append(' ');
            }
            file.append('\n');
        }
        // Passing false overwrites any file left by an earlier run, so the loader always reads
        // this grid.
        Gdx.files.external("rep3levels/Test1.g8r").writeString(file.toString(), false);

        GrafixatorConfiguration config = new GrafixatorConfiguration();
        config.setSpriteSheetName("data/levels/StandardM0.png");
        config.setTileWidth(64);
        config.setTileHeight(64);
        config.setUseExternalFileLocation(true);
        GrafixatorGame map = new GrafixatorGame(config).loadGrafixatorGame("//rep3levels//Test1.g8r", null);
        Repton3Level level = Repton3LevelLoader.loadLevel(map.tiledMap, map.userData, "Test", "One", true);

        // The diamond count is expected to be 4 although only two cells hold DIAMOND, so the
        // loader's count covers more than the plain DIAMOND cells.
        assertEquals(4, level.numberOfDiamonds);
        assertEquals(1, level.numberOfMonsters);
        assertEquals(1, level.spiritsList.size());
        // The spirit's cell is cleared to EMPTY while the spirit itself goes into spiritsList.
        assertEquals(Constants3.EMPTY, level.levelData[9][9]);
        // Scanned bottom to top, so the lower boulder is numbered first.
        assertEquals(200, level.levelData[12][7]);
        assertEquals(201, level.levelData[10][7]);
        // The egg gets its own numbered id, 500, apart from the boulders' 200 and 201.
        assertEquals(500, level.levelData[11][8]);
        assertEquals(6, level.reptonStartX);
        assertEquals(10, level.reptonStartY);
        assertEquals(2, level.transportersList.size());
        assertEquals(7, level.transportersList.get(1).toX);
        assertEquals(8, level.transportersList.get(1).toY);
        assertEquals(Constants3.LOCK, level.levelData[9][12]);
    }
}
