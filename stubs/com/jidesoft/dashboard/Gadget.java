package com.jidesoft.dashboard; public interface Gadget  {}
