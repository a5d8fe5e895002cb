package com.jidesoft.dashboard; public class DashboardTabbedPane  {}
