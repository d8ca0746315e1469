package com.renreria.cdlcore;

/**
 * Base class for every node of the document tree.
 */
public class InkNode { }
