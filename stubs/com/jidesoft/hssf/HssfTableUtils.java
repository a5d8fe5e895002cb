package com.jidesoft.hssf; public class HssfTableUtils  {}
