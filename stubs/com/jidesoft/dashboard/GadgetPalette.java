package com.jidesoft.dashboard; public class GadgetPalette  {}
