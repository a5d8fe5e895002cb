package com.jidesoft.dashboard; public class Dashboard  {}
