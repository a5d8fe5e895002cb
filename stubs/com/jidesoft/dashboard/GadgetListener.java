package com.jidesoft.dashboard; public interface GadgetListener  {}
