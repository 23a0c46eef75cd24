// Stand-in for the Huifu channel card reader SDK (loaded by SwipeCardManagerFactory by name); it behaves
// like the default card reader stand-in.
package com.cyrabex.swipe.impl;

public class SwipeCardManagerHFImpl extends SwipeCardManagerImp {
}
