/*
 * Stand-in for the Grafixator level library's file loader, written for this game. A level file
 * (.g8r) is plain text: the first line holds the user data (the transporters), then one line per
 * map row from the top (map y = rows - 1) down, each holding that row's tile ids separated by
 * spaces; id 0 is a cell without a tile. The layer name is that of the only layer, "ReptonLayer".
 */
package com.grafixator.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class GrafixatorFileLoader {

    public static String[] readLines(String path, boolean useExternalFileLocation) {
        FileHandle file = useExternalFileLocation ? Gdx.files.external(path) : Gdx.files.internal(path);
        return file.readString().split("\r?\n");
    }

    /**
     * The tile ids of the layer as [row from the top][column].
     */
    public static int[][] loadLevelData(String path, String layerName, boolean useExternalFileLocation, int width, int height) {
        return layerData(readLines(path, useExternalFileLocation), width, height);
    }

    /**
     * The tile ids held by the lines of a level file, below its user data line.
     */
    public static int[][] layerData(String[] lines, int width, int height) {
        int[][] data = new int[height][width];
        for (int row = 0; row < height; row++) {
            String[] ids = lines[row + 1].trim().split("\\s+");
            for (int x = 0; x < width; x++) {
                data[row][x] = Integer.parseInt(ids[x]);
            }
        }
        return data;
    }
}
