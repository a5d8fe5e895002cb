package com.jidesoft.dashboard; public class GadgetEvent  {}
