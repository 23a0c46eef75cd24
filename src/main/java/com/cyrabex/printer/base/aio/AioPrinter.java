package com.cyrabex.printer.base.aio;

import com.cyrabex.printer.base.Printer;

/**
 * The built-in printer of an all-in-one POS.
 */
public interface AioPrinter extends Printer {
}
