package com.cyrabex.printer.base.aio;

/**
 * Raw ESC/POS byte blocks for the all-in-one printer.
 */
public class BytesUtil {

    /**
     * A raster bit image (GS v 0) of the given size in dots, filled with a checker pattern that prints gray.
     */
    public static byte[] initGrayBlock(int height, int width) {
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[8 + rowBytes * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (rowBytes & 0xFF);
        data[5] = (byte) ((rowBytes >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);
        for (int row = 0; row < height; row++) {
            byte pattern = (byte) (row % 2 == 0 ? 0xAA : 0x55);
            for (int col = 0; col < rowBytes; col++) {
                data[8 + row * rowBytes + col] = pattern;
            }
        }
        return data;
    }
}
