package com.jidesoft.dashboard; public class DashboardPersistenceUtils  {}
