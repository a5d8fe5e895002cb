package com.jidesoft.dashboard; public interface GadgetComponent  {}
