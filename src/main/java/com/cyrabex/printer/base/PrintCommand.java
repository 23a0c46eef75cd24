/*
 * Pairs a CommandTag with its parameters, in the order the caller passed them.
 */
package com.cyrabex.printer.base;

/**
 * One queued print command: its tag and its parameters.
 */
public class PrintCommand {

    public enum CommandTag {
        COMMAND_TAG_SET_FONT_SIZE,
        COMMAND_TAG_SET_ALIGNMENT,
        COMMAND_TAG_PRINT_STRING,
        COMMAND_TAG_PRINT_IMAGE,
        COMMAND_TAG_COLUMNS_TEXT,
        COMMAND_TAG_COLUMNS_STRING,
        COMMAND_TAG_FULL_LINE,
        COMMAND_TAG_DASH_LINE,
        COMMAND_TAG_FEED_LINE,
        COMMAND_TAG_CUTE_PAPER,
        COMMAND_TAG_BARCODE,
        COMMAND_TAG_QRCODE
    }

    private final CommandTag commandTag;
    private final Object[] commandParam;

    public PrintCommand(CommandTag commandTag, Object... commandParam) {
        this.commandTag = commandTag;
        // The array is kept as passed, so getCommandParam returns that same array and not a copy.
        this.commandParam = commandParam;
    }

    public CommandTag getCommandTag() {
        return commandTag;
    }

    public Object[] getCommandParam() {
        return commandParam;
    }
}
